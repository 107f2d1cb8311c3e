/*
 * Sign-up outcome: success has no payload, and failure carries the error code and message.
 */
package link.enjoy.global.base;

public interface SignUpCallbackBase {
    void onSignUpSuccess();

    void onSignUpFail(String errorCode, String errorMsg);
}
