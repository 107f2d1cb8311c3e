/*
 * A Play purchase extended with the server order's tx_id, payload and usermark, which
 * BillingManager fills in from the server response after consumption. getDeveloperPayload returns
 * that stored payload rather than Play's value. toString appends usermark and tx_id to the
 * original JSON.
 */
package link.enjoy.global.google;

import org.json.JSONException;

public class Purchase extends com.android.billingclient.api.Purchase implements link.enjoy.global.base.Purchase {
    private String payload;
    private String txId;
    private String usermark;

    public Purchase(String purchaseInfoJson, String signature) throws JSONException {
        super(purchaseInfoJson, signature);
    }

    /**
     * Copies only the original JSON and signature, so the three extra fields stay null until their
     * setters run.
     */
    public Purchase(com.android.billingclient.api.Purchase purchase) throws JSONException {
        super(purchase.getOriginalJson(), purchase.getSignature());
    }

    @Override
    public String getDeveloperPayload() {
        return payload;
    }

    @Override
    public String getTxId() {
        return txId;
    }

    @Override
    public String getUsermark() {
        return usermark;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setTxId(String txId) {
        this.txId = txId;
    }

    public void setUsermark(String usermark) {
        this.usermark = usermark;
    }

    @Override
    public String toString() {
        return super.getOriginalJson()+",{usermark:"+usermark+"},{TxId:"+txId+"}";
    }
}
