/*
 * Password-change outcome: success has no payload, and failure carries the error code and message.
 */
package link.enjoy.global.base;

public interface ChangePasswordCallbackBase {
    void onChangePasswordSuccess();

    void onChangePasswordFail(String errorCode, String errorMsg);
}
