/*
 * Recovery outcome for an earlier purchase: the recovered purchase, or an error code and message.
 */
package link.enjoy.global.base;

public interface RetrieveOrderListenerBase {
    void onOrderRetrieve(Purchase purchase);

    void onRetrieveError(String errorCode, String errorMsg);
}
