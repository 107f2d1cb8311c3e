/*
 * Static Google login state (sign-in client, pending result callback and application context),
 * plus the call that exchanges a Google id token for a server login.
 */
package link.enjoy.global.common.login;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

public class GoogleLoginHelper {
    public static GoogleSignInClient client;
    public static LoginResultCallback loginCallback;
    public static Context context;

    public static void loginWithGoogleToken(Context context, String token) {
        AuthApi.loginWithPlatform(context, "google", token, new GoogleLoginCallback());
    }

}
