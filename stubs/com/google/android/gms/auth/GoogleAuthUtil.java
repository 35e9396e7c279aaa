/*
 * Stand-in for Google Play services' GoogleAuthUtil (sign-in runs in Play services on a device):
 * the OAuth token of a Google account of the device comes from Android's AccountManager, which
 * keeps one token per account and scope. When the device holds no token for the scope, the user
 * has to choose the account again (UserRecoverableAuthException with the account chooser).
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import com.google.android.gms.common.AccountPicker;

import java.io.IOException;

public final class GoogleAuthUtil {

    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        AccountManager manager = AccountManager.get(context);
        Account account = null;
        for (Account a : manager.getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
            if (a.name.equals(accountName)) {
                account = a;
            }
        }
        if (account == null) {
            throw new GoogleAuthException("BadUsername");
        }
        String token;
        try {
            token = manager.blockingGetAuthToken(account, scope, false);
        } catch (OperationCanceledException | AuthenticatorException e) {
            throw new GoogleAuthException(e.toString());
        }
        if (token == null) {
            throw new UserRecoverableAuthException("NeedPermission", AccountPicker.newChooseAccountIntent(
                    account, null, new String[]{GOOGLE_ACCOUNT_TYPE}, true, null, null, null, null));
        }
        return token;
    }

    public static void invalidateToken(Context context, String token) {
        AccountManager.get(context).invalidateAuthToken(GOOGLE_ACCOUNT_TYPE, token);
    }
}
