/*
 * Internal password-change result, with the same two outcomes as the game-facing base.
 */
package link.enjoy.global.common.login;

public interface ChangePasswordResultCallback {
    void onChangePasswordSuccess();

    void onChangePasswordFail(String code, String msg);
}
