/*
 * Read-only view of a confirmed purchase; the time is a long and every other value a string.
 */
package link.enjoy.global.base;

/**
 * A store purchase with the values the SDK's server confirmed.
 */
public interface Purchase {
    String getTxId();

    String getUsermark();

    String getOrderId();

    long getPurchaseTime();

    String getDeveloperPayload();

    String getSignature();

    String getSku();
}
