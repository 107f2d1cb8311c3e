/*
 * Stand-in for Google Play services (com.google.android.gms), which no reachable registry serves:
 * only the members the SDK calls.
 * The ID token names the account and the client it was issued for.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String email, String clientId) {
        this.email = email;
        this.idToken = clientId + ":" + email;
    }

    public String getIdToken() {
        return idToken;
    }

    public boolean isExpired() {
        // Fixed false here; Play services checks the account's expiry time.
        return false;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{" + email + "}";
    }
}
