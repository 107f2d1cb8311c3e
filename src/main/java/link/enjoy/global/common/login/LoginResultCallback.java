/*
 * Internal login result; success hands over the raw AppUser rather than the game-facing bean.
 */
package link.enjoy.global.common.login;

public interface LoginResultCallback {
    void onLoginSuccess(AppUser appUser);

    void onLoginFailed(String code, String msg);
}
