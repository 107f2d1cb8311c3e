/*
 * Holds the static state of a Facebook login and exchanges a Facebook access token for a server
 * session.
 */
package link.enjoy.global.common.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import link.enjoy.global.base.util.net.HttpRequestCallBack;

public class FacebookLoginHelper {
    /**
     * Set by loginWithFacebook before any exchange and read when the response arrives, so a new
     * login replaces the target of an earlier pending one.
     */
    public static LoginResultCallback callback;
    /**
     * Non-null only while the Facebook login UI may still deliver a result;
     * CommonLogin.onActivityResult forwards results to it.
     */
    public static CallbackManager callbackManager;

    public static void loginWithFacebookToken(Activity activity, String token) {
        AuthApi.loginWithPlatform(activity, "facebook", token, new HttpRequestCallBack() {

            @Override
            public void onError(String code, String errorMsg) {
                super.onError(code, errorMsg);
                if (callback != null) {
                    callback.onLoginFailed(code, errorMsg);
                }
            }

            @Override
            public void onResponse(JsonObject json) {
                User user = new Gson().fromJson(json, User.class);
                // On success both tokens are stamped with the local time, the token string is
                // copied onto appUser, and the user is stored before the callback is notified.
                user.accessToken.createTime = System.currentTimeMillis();
                user.refreshToken.createTime = System.currentTimeMillis();
                user.appUser.accessToken = user.accessToken.token;

                UserSession.getInstance().loginData = user;
                if (callback != null) {
                    callback.onLoginSuccess(user.appUser);
                }
            }
        });
    }
}
