/*
 * Internal sign-up result, with the same two outcomes as the game-facing base.
 */
package link.enjoy.global.common.login;

public interface SignUpResultCallback {
    void onSignUpSuccess();

    void onSignUpFail(String code, String msg);
}
