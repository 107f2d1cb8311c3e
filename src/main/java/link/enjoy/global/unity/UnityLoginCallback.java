package link.enjoy.global.unity;

/**
 * Login result; on success the user is given as a JSON string.
 */
public interface UnityLoginCallback {

    /**
     * 登录成功回调
     *
     * @param appUserBean 登录成功的appUserBean
     */
    void onLoginSuccess(String appUserBean);

    /**
     * 登录失败回调
     *
     * @param errorCode    错误码
     * @param errorMessage 错误说明
     */
    void onLoginFailed(String errorCode, String errorMessage);
}
