/*
 * Handles the server reply to a guest login. On success it parses the JSON into a User, copies the
 * access token string onto appUser, stamps both tokens with the current time, and stores the user
 * as the session's login data. It then passes appUser to the optional callback; errors go to that
 * callback with their code and message.
 */
package link.enjoy.global.common.login;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import link.enjoy.global.base.util.net.HttpRequestCallBack;

public final class AnonymousLoginCallback extends HttpRequestCallBack {
    public final LoginResultCallback callback;

    public AnonymousLoginCallback(LoginResultCallback callback) {
        super();
        this.callback = callback;
    }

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
        user.appUser.accessToken = user.accessToken.token;
        user.accessToken.createTime = System.currentTimeMillis();
        user.refreshToken.createTime = System.currentTimeMillis();

        UserSession.getInstance().loginData = user;
        if (callback != null) {
            callback.onLoginSuccess(user.appUser);
        }
    }
}
