/*
 * Declares only the error path of a subscription query.
 */
package link.enjoy.global.base;

public interface SubscriptionQueryListenerBase {
    void onQueryError(String errorCode, String errorMsg);
}
