/*
 * Stand-in for Google Play services (com.google.android.gms), which no reachable registry serves:
 * only the members the SDK calls.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    String clientId;

    public static class Builder {
        private final GoogleSignInOptions options = new GoogleSignInOptions();

        public Builder(GoogleSignInOptions base) {
            options.clientId = base.clientId;
        }

        public Builder requestEmail() {
            // Ignored here; Play services' builder adds the email scope to the request.
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            options.clientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return options;
        }
    }
}
