package link.enjoy.global.unity;

/**
 * Result of creating an Enjoy account.
 */
public interface UnitySignUpCallback {

    /**
     * 注册成功
     */
    void onSignUpSuccess();

    /**
     * 注册失败
     *
     * @param errorCode    错误码
     * @param errorMessage 错误码描述
     */
    void onSignUpFailed(String errorCode, String errorMessage);
}
