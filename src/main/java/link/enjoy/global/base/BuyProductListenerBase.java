/*
 * Purchase outcome: success carries the confirmed purchase, while failure and user cancellation
 * are separate calls.
 */
package link.enjoy.global.base;

public interface BuyProductListenerBase {
    void onBuySuccess(Purchase purchase);

    void onBuyFailed(String errorCode, String errorMsg);

    void onUserCancelled();
}
