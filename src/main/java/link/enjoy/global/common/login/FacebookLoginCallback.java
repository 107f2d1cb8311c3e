/*
 * Receives the result of the Facebook login UI that loginWithFacebook starts. A success passes the
 * Facebook token to FacebookLoginHelper for the server exchange, which reports through the
 * helper's static callback. Cancel and error report -9 and -3 directly to this object's callback.
 * Each outcome clears the helper's CallbackManager, so a later login registers a fresh one.
 */
package link.enjoy.global.common.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import link.enjoy.global.base.util.LogUtil;

public final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    public final Activity activity;
    public final LoginResultCallback callback;

    public FacebookLoginCallback(Activity activity, LoginResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        AccessToken accessToken = loginResult.getAccessToken();
        LogUtil.e("FacebookLogin", "access token received");
        FacebookLoginHelper.loginWithFacebookToken(activity, accessToken.getToken());
        FacebookLoginHelper.callbackManager = null;
    }

    @Override
    public void onCancel() {
        callback.onLoginFailed("-9", "User Cancel");
        FacebookLoginHelper.callbackManager = null;
    }

    @Override
    public void onError(FacebookException e) {
        callback.onLoginFailed("-3", e.getMessage());
        FacebookLoginHelper.callbackManager = null;
    }
}
