package link.enjoy.global.unity;

/**
 * Result of a password change passed back to Unity.
 */
public interface UnityChangePasswordCallback {

    /**
     * 修改密码成功
     */
    void onChangeSuccess();

    /**
     * 修改密码失败
     *
     * @param errorCode    错误码
     * @param errorMessage 错误码描述
     */
    void onChangeFailed(String errorCode, String errorMessage);
}
