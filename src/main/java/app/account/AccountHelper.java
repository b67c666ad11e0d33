/*
 * Wraps the platform AccountManager in a process-wide singleton that works on accounts of one
 * fixed type. Reads, and user-data writes that take no account name, act on the first account the
 * manager lists for that type. AddAccount and setAccountData instead build an Account from the
 * name they are given. Each construction sets the static appContext, which getInstance falls back
 * on when it is called with a null context.
 */
package app.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class AccountHelper {
    public static Context appContext;
    public static AccountHelper instance;
    public AccountManager accountManager = null;
    /**
     * Every lookup in this class uses this constant rather than a resource string.
     */
    public final String accountType = "com.lge.auth";

    public AccountHelper(Context context) {
        appContext = context;
        this.accountManager = AccountManager.get(context);
    }

    /**
     * The synchronized modifier and the inner block both lock the class object, so the singleton
     * is created once per process, and after that the context argument is ignored.
     */
    public static synchronized AccountHelper getInstance(Context context) {
        AccountHelper accountHelper;
        synchronized (AccountHelper.class) {
            if (instance == null) {
                if (context != null) {
                    // Storing the application context stops the singleton from holding on to a
                    // caller's Activity after that Activity ends.
                    instance = new AccountHelper(context.getApplicationContext());
                } else {
                    instance = new AccountHelper(appContext);
                }
            }
            accountHelper = instance;
        }
        return accountHelper;
    }

    public Boolean AddAccount(Context context, String accountName) {
        Boolean bool;
        Account account = new Account(accountName, this.accountType);
        AccountManager manager = this.accountManager;
        if (manager != null) {
            // The account is added with no password and no user data; the platform returns false
            // when it cannot add it, for example when it already exists.
            bool = Boolean.valueOf(manager.addAccountExplicitly(account, null, null));
        } else {
            // A null result, rather than false, means that no manager was available.
            bool = null;
        }
        return bool;
    }

    public String getAccountName(Context context) {
        String accountName;
        Account[] accountsByType = this.accountManager.getAccountsByType(this.accountType);
        if (accountsByType.length > 0) {
            accountName = accountsByType[0].name;
        } else {
            accountName = "-1";
        }
        return accountName;
    }

    public AccountManager getAccountManager() {
        AccountManager manager = this.accountManager;
        if (manager == null) {
            return null;
        }
        return manager;
    }

    public String getUserData(Context context, String key) {
        Account[] accountsByType = this.accountManager.getAccountsByType(this.accountType);
        if (accountsByType.length > 0) {
            Account account = accountsByType[0];
            AccountManager manager = this.accountManager;
            if (manager != null) {
                // The value is read twice; null from the first read gives "-1", meaning the
                // account exists but has nothing stored under the key.
                if (manager.getUserData(account, key) != null) {
                    return this.accountManager.getUserData(account, key);
                }
                return "-1";
            }
        }
        // Reached when no account of the type exists.
        return "-2";
    }

    public void removeAllAccounts(Context context) {
        AccountManager manager = this.accountManager;
        if (manager != null) {
            Account[] accountsByType = manager.getAccountsByType(this.accountType);
            if (accountsByType.length > 0) {
                // Every account of the type is removed, not just the first.
                for (Account account : accountsByType) {
                    this.accountManager.removeAccountExplicitly(account);
                }
            }
        }
    }

    public void setAccountData(Context context, String accountName, String key, String value) {
        // The Account is built from the name and the type, so the data goes to the stored account
        // with that name, which must have been added first.
        Account account = new Account(accountName, this.accountType);
        AccountManager manager = this.accountManager;
        if (manager != null) {
            manager.setUserData(account, key, value);
        }
    }

    public void setUserData(Context context, String key, String value) {
        Account[] accountsByType = this.accountManager.getAccountsByType(this.accountType);
        // With no account, the write is skipped without any signal to the caller.
        if (accountsByType.length > 0) {
            this.accountManager.setUserData(accountsByType[0], key, value);
        }
    }
}
