/*
 * Runs purchases through the SDK with a fake billing client and the test server. ready registers
 * the gem product, builds the SDK and idles the main looper so that the billing connection
 * completes before any request. owned lists unconsumed purchases, and cachedOrder reads the gem_1
 * order left in preferences. A purchase counts as finished when the server marks it delivered, it
 * is consumed and its cached order is gone.
 */
package link.enjoy.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import java.util.Arrays;
import java.util.List;

import link.enjoy.global.base.SdkTest;
import link.enjoy.global.base.SkuDetails;
import link.enjoy.global.track.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends SdkTest {

    /**
     * Store JSON for one product priced at 0.99 USD, or 990000 micros.
     */
    public static final String GEMS = "{\"productId\":\"gem_1\",\"type\":\"inapp\",\"price\":\"$0.99\","
            + "\"price_amount_micros\":990000,\"price_currency_code\":\"USD\",\"title\":\"Gems\",\"description\":\"A bag of gems\"}";

    private EnjoyGlobal ready() throws Exception {
        BillingClient.addProduct(GEMS);
        EnjoyGlobal sdk = build();
        shadowOf(Looper.getMainLooper()).idle();
        return sdk;
    }

    private Outcome pay(EnjoyGlobal sdk, String productId) {
        Outcome outcome = new Outcome();
        sdk.productPay(activity, "payload-1", productId, "user-1", "server-1", outcome);
        return outcome.await();
    }

    private List<com.android.billingclient.api.Purchase> owned() {
        return BillingClient.newBuilder(activity).build().queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
    }

    private String cachedOrder() {
        return activity.getSharedPreferences("order_data", Context.MODE_PRIVATE).getString("order_gem_1", null);
    }

    @Test
    public void productDetailsNeedAReadyClient() throws Exception {
        BillingClient.addProduct(GEMS);
        EnjoyGlobal sdk = build();
        Outcome early = new Outcome();
        sdk.getSkuDetail(Arrays.asList("gem_1"), early);
        // Before the looper idles the client is not ready, and the error names 3003.
        assertTrue(early.message, early.message.contains("3003"));

        shadowOf(Looper.getMainLooper()).idle();
        Outcome outcome = new Outcome();
        sdk.getSkuDetail(Arrays.asList("gem_1", "gem_unknown"), outcome);
        List<SkuDetails> skus = outcome.await().skus;
        // Unknown ids are dropped, so asking for two ids gives one result.
        assertEquals(1, skus.size());
        assertEquals("gem_1", skus.get(0).getSku());
        assertEquals("$0.99", skus.get(0).getPrice());
        assertEquals(990000, skus.get(0).getPriceAmountMicros());

        BillingClient.reset();
        // After the billing fake is reset, paying ends as a cancel.
        assertTrue(pay(sdk, "gem_1").cancelled);
    }

    @Test
    public void aPaidPurchaseIsFinishedConsumedAndReported() throws Exception {
        EnjoyGlobal sdk = ready();
        // Without this call the next billing flow ends unpaid.
        BillingClient.payNextFlow();
        Outcome outcome = pay(sdk, "gem_1");
        assertTrue(outcome.message, outcome.ok);
        // The usermark and payload come back exactly as they were passed to productPay.
        assertEquals("user-1", outcome.purchase.getUsermark());
        assertEquals("payload-1", outcome.purchase.getDeveloperPayload());
        String txId = outcome.purchase.getTxId();
        assertEquals("gem_1", server.order(txId).get("sku"));
        waitFor(() -> "delivered".equals(server.order(txId).get("status")));
        assertTrue(owned().isEmpty());
        assertNull(cachedOrder());
        // The last tracked record carries the product's sku, display price and currency.
        String tracked = Track.records.get(Track.records.size() - 1);
        for (String part : new String[]{"trackPurchase:", "sku=gem_1", "price=$0.99", "currency=USD"}) {
            assertTrue(tracked, tracked.contains(part));
        }
    }

    @Test
    public void anUnpaidFlowIsACancelAndAnUnknownProductIsRefused() throws Exception {
        EnjoyGlobal sdk = ready();
        // No paid flow is set up, so the flow reads as a user cancel.
        assertTrue(pay(sdk, "gem_1").cancelled);
        Outcome unknown = pay(sdk, "gem_unknown");
        assertEquals("90", unknown.code);
        assertEquals("Not found gem_unknown goods", unknown.message);
    }

    @Test
    public void anUnfinishedPurchaseBlocksTheNextAndIsRecovered() throws Exception {
        EnjoyGlobal sdk = ready();
        // Finishing is pointed at an unreachable path, so the paid purchase stays unconsumed and
        // its order stays cached.
        payFinishAt(server.baseUrl() + "appapi/unreachable");
        BillingClient.payNextFlow();
        assertEquals("404", pay(sdk, "gem_1").code);
        assertEquals(1, owned().size());
        String txId = cachedOrder().replaceAll(".*\"tx_id\":\"([^\"]+)\".*", "$1");
        pointAt(server.baseUrl());

        // The unfinished purchase of the same product blocks a new one with 7013.
        assertEquals("7013", pay(sdk, "gem_1").code);

        Outcome recovered = new Outcome();
        // Once the server is reachable again, queryPurchases finishes the stuck purchase under its
        // original tx id.
        sdk.queryPurchases(recovered);
        assertEquals(txId, recovered.await().purchase.getTxId());
        assertEquals("gem_1", recovered.purchase.getSku());
        assertNotNull(recovered.purchase.getOrderId());
        waitFor(() -> "delivered".equals(server.order(txId).get("status")));
        assertTrue(owned().isEmpty());
    }
}
