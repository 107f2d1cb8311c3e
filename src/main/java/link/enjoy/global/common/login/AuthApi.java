/*
 * Each call starts from getCommonParams, adds its own keys and posts them to one endpoint
 * constant, handing the reply to the given callback. Both logins go to API_TOKEN and differ only
 * in sending an account and password or a platform token. Sign-up and password change each have
 * their own endpoint.
 */
package link.enjoy.global.common.login;

import android.content.Context;

import java.util.Map;

import link.enjoy.global.base.ApiBase;
import link.enjoy.global.base.util.net.HttpRequestCallBack;

/**
 * Account requests; each sends the common params plus its own fields.
 */
class AuthApi extends ApiBase {

    static void loginWithAccount(Context context, String platform, String account, String password, HttpRequestCallBack callBack) {
        // The returned map is written into, so it must be mutable.
        Map<String, String> params = getCommonParams(context);
        params.put("platform", platform);
        params.put("account", account);
        params.put("password", password);
        httpRequest.post(context, API_TOKEN, params, callBack);
    }

    static void loginWithPlatform(Context context, String platform, String token, HttpRequestCallBack callBack) {
        Map<String, String> params = getCommonParams(context);
        params.put("platform", platform);
        params.put("token", token);
        httpRequest.post(context, API_TOKEN, params, callBack);
    }

    static void signUp(Context context, String account, String password, HttpRequestCallBack callBack) {
        Map<String, String> params = getCommonParams(context);
        params.put("account", account);
        params.put("password", password);
        httpRequest.post(context, API_SIGN_UP, params, callBack);
    }

    static void changePassword(Context context, String account, String oldPassword, String newPassword, HttpRequestCallBack callBack) {
        Map<String, String> params = getCommonParams(context);
        params.put("account", account);
        // The old password goes under the same key that login uses, and the new one goes under its
        // own key.
        params.put("password", oldPassword);
        params.put("new_password", newPassword);
        httpRequest.post(context, API_NEW_PASSWORD, params, callBack);
    }
}
