/*
 * Connects the app to the platform account framework as the authenticator for its account type.
 * The only supported operation is adding an account. That request is refused with an error bundle
 * if an account of the type already exists; otherwise the framework gets an intent that opens the
 * main screen and carries the caller's response object. confirmCredentials returns null, and each
 * other operation throws UnsupportedOperationException.
 */
package app.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lge.lgemembership.MainActivity;
import com.lge.lgemembership.R;

public class AccountAuthenticator extends AbstractAccountAuthenticator {
    /**
     * Used on each addAccount call to look up string resources and to get the AccountManager.
     */
    public Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse accountAuthenticatorResponse, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        // The check uses the account type from resources, not the accountType argument, so an
        // account of the resource type blocks every add request.
        if (AccountManager.get(this.context).getAccountsByType(this.context.getString(R.string.account_type)).length > 0) {
            // The keys match AccountManager's error-code and error-message key names, and no
            // intent is included, so no screen opens.
            Bundle error = new Bundle();
            error.putString("errorCode", "403");
            error.putString("errorMessage", this.context.getString(R.string.error_account_exists));
            return error;
        }
        // The type and the response travel under literal string keys, so whatever reads this
        // intent must use the same strings. The intent opens the app's main screen, where the user
        // signs in and the account is paired.
        Intent intent = new Intent(this.context, MainActivity.class);
        intent.putExtra("KEY_ACCOUNT_TYPE", accountType);
        intent.putExtra("KEY_ACCOUNT_AUTHENTICATOR_RESPONSE", accountAuthenticatorResponse);
        Bundle result = new Bundle();
        // Returning KEY_INTENT leaves the screen launch to whoever called addAccount; no account
        // is created here.
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse accountAuthenticatorResponse, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String authTokenType, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String[] features) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String authTokenType, Bundle options) {
        throw new UnsupportedOperationException();
    }
}
