/*
 * Login outcome: the user as the game sees it, or an error code and message.
 */
package link.enjoy.global.base;

public interface LoginCallbackBase {
    void onLoginSuccess(AppUserBean appUserBean);

    void onLoginFailed(String errorCode, String errorMsg);
}
