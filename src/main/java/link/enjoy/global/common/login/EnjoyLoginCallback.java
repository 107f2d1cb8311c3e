/*
 * Handles the server reply to an Enjoy account login. A success is parsed into a User whose
 * nickname is logged, both tokens are stamped with the current time, and the access token string
 * is copied onto appUser. The user is stored in UserSession before appUser goes to the optional
 * callback; errors reach that callback with their code and message.
 */
package link.enjoy.global.common.login;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import link.enjoy.global.base.util.LogUtil;
import link.enjoy.global.base.util.net.HttpRequestCallBack;

public final class EnjoyLoginCallback extends HttpRequestCallBack {
    public final LoginResultCallback callback;

    public EnjoyLoginCallback(LoginResultCallback callback) {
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
        LogUtil.e("EnjoyLogin Success", user.appUser.nick_name);
        user.accessToken.createTime = System.currentTimeMillis();
        user.refreshToken.createTime = System.currentTimeMillis();
        user.appUser.accessToken = user.accessToken.token;

        UserSession.getInstance().loginData = user;
        if (callback != null) {
            callback.onLoginSuccess(user.appUser);
        }
    }

}
