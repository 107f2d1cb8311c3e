/*
 * Completes a Google login after the server exchange. It reports through the static
 * GoogleLoginHelper.loginCallback rather than through a callback passed in, since every Google
 * path creates it with no arguments. On success it stamps both tokens, copies the access token
 * onto appUser and stores the user in UserSession first.
 */
package link.enjoy.global.common.login;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import link.enjoy.global.base.util.LogUtil;
import link.enjoy.global.base.util.net.HttpRequestCallBack;

public final class GoogleLoginCallback extends HttpRequestCallBack {
    @Override
    public void onError(String code, String errorMsg) {
        super.onError(code, errorMsg);
        LogUtil.e("GoogleLogin Error", errorMsg + "::" + code);
        if (GoogleLoginHelper.loginCallback != null) {
            GoogleLoginHelper.loginCallback.onLoginFailed(code, errorMsg);
            // Cleared after a failure, and after success as well below, so it fires once per login
            // until loginWithGoogle sets it again.
            GoogleLoginHelper.loginCallback = null;
        }
    }

    @Override
    public void onResponse(JsonObject json) {
        User user = new Gson().fromJson(json, User.class);
        LogUtil.e("GoogleLogin Success", user.appUser.nick_name);
        user.accessToken.createTime = System.currentTimeMillis();
        user.refreshToken.createTime = System.currentTimeMillis();
        user.appUser.accessToken = user.accessToken.token;

        UserSession.getInstance().loginData = user;
        if (GoogleLoginHelper.loginCallback != null) {
            GoogleLoginHelper.loginCallback.onLoginSuccess(user.appUser);
        }
        GoogleLoginHelper.loginCallback = null;
    }
}
