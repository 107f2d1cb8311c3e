/*
 * Stand-in for Google Play services (com.google.android.gms), which no reachable registry serves:
 * only the members the SDK calls.
 * No account is signed in until the sign-in screen's result brings one; silent sign-in succeeds
 * only for a signed-in account; signOut forgets it.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    /** Extra of the sign-in screen's result: the email of the account the user picked. */
    public static final String EXTRA_EMAIL = "email";
    static final int SIGN_IN_REQUIRED = 4;
    static final int SIGN_IN_CANCELLED = 12501;

    /**
     * Held in memory only, so it is lost with the process; Play services keeps the last signed-in
     * account across restarts.
     */
    static GoogleSignInAccount account;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    /** Reads the sign-in screen's result; without an email the user cancelled. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED, "Sign in cancelled"));
        }
        account = new GoogleSignInAccount(email, data.getStringExtra(GoogleSignInClient.EXTRA_CLIENT_ID));
        return new Task<>(account, null);
    }
}
