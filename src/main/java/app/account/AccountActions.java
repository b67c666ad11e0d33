/*
 * Runs one account-store action and returns a string status code instead of throwing. Each case
 * fetches the shared AccountHelper singleton, which wraps the platform AccountManager, and then
 * reads, writes or removes accounts through it. The REMOVE and GET_ACCOUNT_KEY cases check for
 * accounts of the type named by a string resource, while the helper's own calls use its constant
 * type. SET_PAIR is the only case that creates an account, and it clears the helper's existing
 * accounts before adding the new one.
 */
package app.account;

import android.accounts.Account;
import android.app.Activity;
import android.util.Log;

import com.lge.lgemembership.R;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountActions {
    /**
     * Returns a string status code. "0" means a removal or a pairing succeeded, "-1" or "-2" mean
     * absent or failed depending on the action, and "" means SET_PAIR failed. A null result
     * becomes "-1", and an action with no case leaves "".
     */
    public static String performAction(Activity activity, Action action, String name, String json) {
        // Used only at the very end, when a case that breaks out of the switch has left result
        // null.
        String fallback = "-1";
        String result = "";
        switch (action) {
            case ACTION_GET_VALUE:
                try {
                    // getUserData returns "-1" when the account has no value for the key and "-2"
                    // when no account exists, so those codes pass through unchanged; any exception
                    // also maps to "-2".
                    result = AccountHelper.getInstance(activity).getUserData(activity, name);
                    break;
                } catch (SecurityException e) {
                    e.printStackTrace();
                    return "-2";
                } catch (Exception e) {
                    e.printStackTrace();
                    return "-2";
                }
            case ACTION_CHECK_ACCOUNT:
                try {
                    // getAccountName returns the first account's name, or "-1" when there is none,
                    // so exceptions and absence produce the same code.
                    result = AccountHelper.getInstance(activity).getAccountName(activity);
                    break;
                } catch (SecurityException e) {
                    e.printStackTrace();
                    return "-1";
                } catch (Exception e) {
                    e.printStackTrace();
                    return "-1";
                }
            case ACTION_SET_PAIR:
                try {
                    // Accounts are removed before the JSON is parsed, so malformed JSON returns ""
                    // after the old pairing is already gone.
                    AccountHelper.getInstance(activity).removeAllAccounts(activity);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        Log.d("ACTION_SET_PAIR", "actionWithAccountManager JSON received");
                        Iterator keys = jsonObject.keys();
                        // The account is created under the given name, and each JSON key with its
                        // value is then stored as user data on an account of that same name.
                        if (!AccountHelper.getInstance(activity).AddAccount(activity, name).booleanValue()) {
                            Log.d("ACTION_SET_PAIR", "isSuccess");
                        }
                        while (keys.hasNext()) {
                            String key = keys.next().toString();
                            // getString turns non-string JSON values into text; for example
                            // {"n":5} stores "5" under key "n".
                            String value = jsonObject.getString(key);
                            AccountHelper.getInstance(activity).setAccountData(activity, name, key, value);
                        }
                        result = "0";
                        break;
                    } catch (JSONException e) {
                        Log.d("ACTION_SET_PAIR", "e2");
                        e.printStackTrace();
                        return "";
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                    return "";
                }
            case ACTION_REMOVE_VALUE:
                try {
                    // With no account of the resource type, nothing is written and "-1" is
                    // returned.
                    if (AccountHelper.getInstance(activity).getAccountManager().getAccountsByType(activity.getString(R.string.account_type)).length > 0) {
                        // The values are blanked to empty strings on the helper's first account
                        // rather than removed, and the account itself stays in place.
                        AccountHelper.getInstance(activity).setUserData(activity, "sso_id", "");
                        AccountHelper.getInstance(activity).setUserData(activity, "lgecom_mbrno", "");
                        AccountHelper.getInstance(activity).setUserData(activity, "thinq_mbrno", "");
                        AccountHelper.getInstance(activity).setUserData(activity, "ci", "");
                        AccountHelper.getInstance(activity).setUserData(activity, "lgecom_svcuserid", "");
                        AccountHelper.getInstance(activity).setUserData(activity, "id_tp_code", "");
                        AccountHelper.getInstance(activity).setUserData(activity, "account_name", "");
                        return "0";
                    }
                    return "-1";
                } catch (SecurityException e) {
                    e.printStackTrace();
                    return "-1";
                }
            case ACTION_REMOVE_PAIR:
                try {
                    // Unlike SET_PAIR, removal happens only after at least one account is found,
                    // which is what separates "0" from "-1".
                    if (AccountHelper.getInstance(activity).getAccountManager().getAccountsByType(activity.getString(R.string.account_type)).length > 0) {
                        AccountHelper.getInstance(activity).removeAllAccounts(activity);
                        return "0";
                    }
                    return "-1";
                } catch (SecurityException e) {
                    e.printStackTrace();
                    return "-1";
                }
            case ACTION_GET_ACCOUNT_KEY:
                try {
                    Account[] accountsByType = AccountHelper.getInstance(activity).getAccountManager()
                            .getAccountsByType(activity.getString(R.string.account_type));
                    // A non-empty list breaks out with the first account's name; an empty list or
                    // a SecurityException falls through to the "-1" below.
                    if (accountsByType.length > 0) {
                        result = accountsByType[0].name;
                        break;
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                result = "-1";
                break;
            default:
                break;
        }
        return result != null ? result : fallback;
    }

    public enum Action {
        ACTION_CHECK_ACCOUNT,
        ACTION_GET_VALUE,
        ACTION_SET_PAIR,
        ACTION_REMOVE_VALUE,
        ACTION_REMOVE_PAIR,
        ACTION_GET_ACCOUNT_KEY;

        /**
         * Builds a new array on each call, in declaration order, so a caller can change it without
         * affecting any other caller.
         */
        public static Action[] all() {
            return new Action[]{ACTION_CHECK_ACCOUNT, ACTION_GET_VALUE, ACTION_SET_PAIR, ACTION_REMOVE_VALUE, ACTION_REMOVE_PAIR, ACTION_GET_ACCOUNT_KEY};
        }
    }
}
