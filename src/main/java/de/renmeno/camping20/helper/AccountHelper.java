package de.renmeno.camping20.helper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Reads the Google accounts of the device (account type "com.google", as the Drive sync uses).
 */
public class AccountHelper {

    private static Account[] googleAccounts(Context context) {
        return AccountManager.get(context).getAccountsByType(Constants.DRIVE_SYNC_ACCOUNT_TYPE);
    }

    /**
     * True while the device still holds a Google account of this name.
     */
    public static boolean isAccountActive(String accountName, Context context) {
        for (Account account : googleAccounts(context)) {
            if (account.name.equals(accountName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The device's first Google account, or null when it has none.
     */
    public static Account getActiveAccount(Context context) {
        Account[] accounts = googleAccounts(context);
        return accounts.length > 0 ? accounts[0] : null;
    }
}
