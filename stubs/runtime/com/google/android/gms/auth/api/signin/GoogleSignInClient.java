/*
 * Stand-in for Google Play services (com.google.android.gms), which no reachable registry serves:
 * only the members the SDK calls.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_CLIENT_ID = "client_id";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** The sign-in screen; whoever plays the user answers it with this intent plus EXTRA_EMAIL. */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_CLIENT_ID, options.clientId);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        // Succeeds only for the account held in memory; Play services can also restore a
        // previously authorised user.
        GoogleSignInAccount account = GoogleSignIn.account;
        return account != null ? new Task<>(account, null)
                : new Task<>(null, new ApiException(GoogleSignIn.SIGN_IN_REQUIRED, "Sign in required"));
    }

    public Task<Void> signOut() {
        GoogleSignIn.account = null;
        return new Task<>(null, null);
    }
}
