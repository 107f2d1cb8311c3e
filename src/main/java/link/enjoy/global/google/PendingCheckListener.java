/*
 * Receives the verdict of checkPendingPurchases: true when the SKU being bought already has an
 * unconsumed purchase.
 */
package link.enjoy.global.google;

interface PendingCheckListener {
    void onResult(boolean pending);
}
