/*
 * Runs a server-backed in-app purchase on top of a Play Billing client. launchPurchase checks for
 * unconsumed purchases, asks the game server to open an order (GooglePayApi.startPay) and caches
 * that order in OrderCache by SKU, then launches the Play flow. Play reports the result to
 * onPurchasesUpdated, which looks up the cached order and sends the purchase to the server with
 * finishPay. On success consumePurchase consumes the purchase, removes the cached order, reports
 * the end and notifies the listener. retrieveOrders reuses checkPendingPurchases with null
 * arguments to finish leftover purchases, sharing the purchasing flag and stored listeners with
 * these callbacks.
 */
package link.enjoy.global.google;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.JsonObject;

import java.util.List;

import link.enjoy.global.base.BuyProductListenerBase;
import link.enjoy.global.base.GetSkuDetailListenerBase;
import link.enjoy.global.base.RetrieveOrderListenerBase;
import link.enjoy.global.base.util.LogUtil;
import link.enjoy.global.base.util.net.HttpRequestCallBack;

import org.json.JSONException;

/**
 * Registers itself as the client's purchase listener, so every billing-flow result arrives in
 * onPurchasesUpdated.
 */
class BillingManager implements PurchasesUpdatedListener {

    private Context context;
    private BillingClient billingClient;
    /**
     * Listener for the current purchase. It is replaced by each launchPurchase call that passes
     * the readiness check and is read later by asynchronous callbacks.
     */
    private BuyProductListenerBase buyListener;
    /**
     * Set by retrieveOrders; checkPendingPurchases finishes leftover purchases only when this is
     * non-null.
     */
    private RetrieveOrderListenerBase retrieveListener;
    /**
     * Order parameters of the latest launchPurchase, reused by checkPendingPurchases when it
     * re-opens an order on the server.
     */
    private String payload, serverId,usermark;
    /**
     * True from just before the server order call until a result, cancel, error or consume
     * response clears it. While true, checkPendingPurchases keeps the order cache when Play
     * returns no purchases.
     */
    private boolean purchasing;

    /**
     * Builds the client with pending purchases enabled and this object as listener, then connects
     * at once. Calls made before setup finishes fail with 3003 because isReady is still false.
     */
    BillingManager(Context context) {
        this.context = context;
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        connect();
    }

    protected void launchPurchase(Activity activity, SkuDetails skuDetails, String payload, String serverId, String usermark, BuyProductListenerBase buyProductListenerBase) {
        // Fails fast with 3003 when not connected, leaving the stored listener and order
        // parameters as they were.
        if (!billingClient.isReady()){
            if (buyProductListenerBase!=null) {
                buyProductListenerBase.onBuyFailed("3003", String.format("GooglePay Failed. ErrorMsg:%s", "BillingClient Is Not Ready"));
            }
            return;
        }
        // Stored before the pending check because the callbacks below and onPurchasesUpdated
        // report through the fields, not the parameters.
        buyListener = buyProductListenerBase;
        this.payload=payload;
        this.serverId=serverId;
        this.usermark=usermark;
        // checkPendingPurchases answers synchronously from queryPurchases, so this decision runs
        // on the calling thread before launchPurchase returns.
        checkPendingPurchases(skuDetails,new PendingCheckListener() {
            @Override
            public void onResult(boolean hasPending) {
                // Only a purchased, unconsumed copy of the same SKU sets hasPending; purchases of
                // other SKUs do not block a new one.
                if (hasPending){
                    //存在丢失的订单
                    if (buyListener!=null){
                        buyListener.onBuyFailed("7013","There Are Lost Orders.Please Call queryPurchases Method Retrieve");
                    }
                    return;
                }
                // Set before the server call so that later pending checks keep the order cache
                // while this purchase is open.
                purchasing=true;

                // The purchase proceeds only when this feature query answers OK. Any other code is
                // passed to the listener as the failure code, together with the client's debug
                // message.
                BillingResult iabVrSupported = billingClient.isFeatureSupported(BillingClient.FeatureType.IN_APP_ITEMS_ON_VR);
                int response = iabVrSupported.getResponseCode();
                if (response == BillingClient.BillingResponseCode.OK) {
                    // The server order is opened first, and the Play flow starts only after the
                    // server answers successfully.
                    GooglePayApi.startPay(activity, skuDetails, serverId, payload, usermark,new HttpRequestCallBack() {
                        @Override
                        protected void onError(String errorCode, String errorMsg) {
                            super.onError(errorCode, errorMsg);
                            if (buyListener!=null){
                                buyListener.onBuyFailed(errorCode,errorMsg);
                            }
                        }

                        @Override
                        protected void onResponse(JsonObject response) {
                            // Cached before the flow starts because onPurchasesUpdated looks this
                            // order up by SKU to get its tx_id.
                            OrderCache.saveOrder(activity,response);
                            // Readiness is checked again since the connection may have dropped
                            // during the server round trip.
                            if (billingClient.isReady()){
                                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetails)
                                        .build();
                                // The outcome of the flow arrives in onPurchasesUpdated, not here.
                                billingClient.launchBillingFlow(activity, flowParams);
                            }else {
                                if (buyListener!=null) {
                                    buyListener.onBuyFailed("3003", "GooglePay Failed. BillingClient Is Not Ready");
                                }
                            }
                        }
                    });
                } else {
                    if (buyListener!=null){
                        buyListener.onBuyFailed(String.valueOf(iabVrSupported.getResponseCode()),"GooglePay Failed. " + iabVrSupported.getDebugMessage());
                    }
                }
            }
        });
    }

    /*
    * 开始支付时获取订单,查询是否有丢失的订单
    * */
    private void checkPendingPurchases(SkuDetails nowSkuDetails,PendingCheckListener pendingCheckListener) {
        // Reads Play's cached in-app purchases synchronously. On a non-OK code the loop is skipped
        // and the listener gets false.
        com.android.billingclient.api.Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        boolean pending =false;
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<com.android.billingclient.api.Purchase> purchases = purchasesResult.getPurchasesList();
            // With no purchases on record, cached orders are cleared unless a purchase is in
            // progress, whose freshly saved order must survive.
            if (purchases == null || purchases.isEmpty()) {
                //获取不到购买数据
                if (!purchasing){//如果不是购买中，则清空订单信息
                    OrderCache.clearOrders(context,true);
                }
                if (pendingCheckListener!=null)
                pendingCheckListener.onResult(pending);
                return;
            }
            // Only PURCHASED entries are examined. Pending-state purchases never block a new
            // purchase and are never finished here.
            for (int i = 0; i < purchases.size(); i++) {
                com.android.billingclient.api.Purchase purchase = purchases.get(i);
                if (purchase.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
                    JsonObject orderJson = OrderCache.getOrder(context, purchase.getSku());
                    // No cached order for a purchased SKU. If it is the SKU being bought now, a
                    // new order is opened and cached so a later finish can find a tx_id, and the
                    // SKU counts as pending. Other SKUs are skipped, as are all of them in
                    // retrieve mode.
                    if (orderJson == null) {
                        //order error。
                        if (nowSkuDetails != null && nowSkuDetails.getSku().equals(purchase.getSku())) {
                            //如果下一次支付我所用的sku，则重新下单
                            GooglePayApi.startPay(context, nowSkuDetails, serverId, payload, usermark, new HttpRequestCallBack() {
                                // Only success is handled; an error falls through to
                                // HttpRequestCallBack's default onError.
                                @Override
                                protected void onResponse(JsonObject response) {
                                    //重新写入order信息
                                    OrderCache.saveOrder(context, response);
                                }
                            });
                            pending = true;
                        }
                        continue;
                    }
                    // A cached order exists for the SKU being bought, so it is reported as pending
                    // instead of being finished here.
                    if (nowSkuDetails != null && nowSkuDetails.getSku().equals(purchase.getSku())) {
                        pending = true;
                        continue;
                    }
                    // Both null means the call came from retrieveOrders. Each purchase with a
                    // cached order is sent to the server with its tx_id and then consumed with
                    // isRetrieve true. For example, purchased SKUs A and B start two independent
                    // finishPay calls.
                    if (nowSkuDetails == null && pendingCheckListener == null && retrieveListener != null) {
                        //如果nowSkuDetails和pendingCheckListener都是null 则表示为检索order
                        OrderInfo orderInfo = OrderInfo.byJsonObject(orderJson);
                        GooglePayApi.finishPay(context, purchase, orderInfo.getTx_id(), new HttpRequestCallBack() {
                            @Override
                            protected void onResponse(JsonObject response) {
                                consumePurchase(purchase, response, true);
                            }

                            @Override
                            protected void onError(String errorCode, String errorMsg) {
                                super.onError(errorCode, errorMsg);
                                retrieveListener.onRetrieveError(errorCode, errorMsg);
                            }
                        });
                    }

                }
            }
        }
        // Reached after a non-OK query or after the loop. In retrieve mode the listener is null,
        // so results come only from the asynchronous callbacks.
        if (pendingCheckListener!=null)
        pendingCheckListener.onResult(pending);
    }

    /**
     * Maps type 2 to subscriptions and every other value, including 0 and 1, to in-app products.
     */
    protected void querySkuDetails(List<String> productIdList, final GetSkuDetailListenerBase getSkuDetailListenerBase, int type) {
        String skuType;
        switch (type){
            case 2:
                skuType = BillingClient.SkuType.SUBS;
                break;
            case 1:
            default:
                skuType = BillingClient.SkuType.INAPP;
        }
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(productIdList).setType(skuType);
        // This if/else spans the whole query call; when the client is not ready only the 3003
        // failure below runs.
        if (billingClient.isReady())
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<com.android.billingclient.api.SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            try {
                                // Each returned item is rebuilt from its original JSON into this
                                // module's SkuDetails. A parse failure reports its message through
                                // onGetSkuFailed.
                                List<link.enjoy.global.base.SkuDetails> rl = SkuDetails.forList(skuDetailsList);
                                if (getSkuDetailListenerBase!=null){
                                    getSkuDetailListenerBase.onGetSkuSuccess(rl);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (getSkuDetailListenerBase!=null){
                                    getSkuDetailListenerBase.onGetSkuFailed(e.getLocalizedMessage());
                                }
                            }
                        }else {
                            if (getSkuDetailListenerBase!=null){
                                getSkuDetailListenerBase.onGetSkuFailed(String.format("GooglePay Get Sku Detail Failed. ErrorCode:%s. ErrorMsg:%s",String.valueOf(billingResult.getResponseCode()),billingResult.getDebugMessage()));
                            }

                        }
                    }
                });
        else
            if (getSkuDetailListenerBase!=null){
                getSkuDetailListenerBase.onGetSkuFailed(String.format("GooglePay Failed. ErrorCode:%s. ErrorMsg:%s","3003","BillingClient Is Not Ready"));
            }

    }

    /*
     * 检索丢失的订单
     * */
    protected void retrieveOrders(RetrieveOrderListenerBase retrieveOrderListenerBase) {
        // When not ready, reports 3003 and leaves the previous retrieveListener in place.
        if (!billingClient.isReady()){
            if (retrieveOrderListenerBase!=null) {
                retrieveOrderListenerBase.onRetrieveError("3003", String.format("GooglePay Failed. ErrorMsg:%s", "BillingClient Is Not Ready"));
            }
            return;
        }
        retrieveListener = retrieveOrderListenerBase;
        // A null listener has already cleared the stored one and stops here, since results would
        // have nowhere to go.
        if (retrieveOrderListenerBase==null)return;
        // Null SKU details and a null listener switch checkPendingPurchases into
        // finish-and-consume mode.
        checkPendingPurchases(null,null);
    }

    /**
     * Reconnects straight away from the disconnect callback. Setup results are only logged, so
     * callers see readiness only through isReady.
     */
    private void connect() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                connect();
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtil.e("GooglePay","billingResult Connection success");
                } else {
                    LogUtil.e("GooglePay", "billingClient Connection Failed . errorCode:" + billingResult.getResponseCode() + ":::errorMsg:" + billingResult.getDebugMessage());
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<com.android.billingclient.api.Purchase> purchases) {
        // Each purchased item is matched to its cached order by SKU, and that order's tx_id ties
        // the Play purchase to the server order in finishPay.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (int i = 0; i < purchases.size(); i++) {
                final com.android.billingclient.api.Purchase purchase = purchases.get(i);
                if (purchase.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
                    JsonObject orderInfo = OrderCache.getOrder(context, purchase.getSku());
                    // Without a cached order there is no tx_id to finish with. The buy fails with
                    // 7001 and the purchase stays unconsumed, so a later pending check can find
                    // it.
                    if (orderInfo == null) {
                        //order error.
                        purchasing=false;
                        if (buyListener!=null) {
                            buyListener.onBuyFailed("7001", "order info gone. ");
                        }
                        continue;
                    }
                    OrderInfo info = OrderInfo.byJsonObject(orderInfo);
                    // The purchase is consumed only after the server accepts it; a server error
                    // leaves it unconsumed.
                    GooglePayApi.finishPay(
                            context, purchase,info.getTx_id(),
                            new HttpRequestCallBack() {
                                @Override
                                protected void onError(String errorCode, String errorMsg) {
                                    super.onError(errorCode, errorMsg);
                                    purchasing=false;
                                    if (buyListener!=null){
                                        buyListener.onBuyFailed(errorCode,errorMsg);
                                    }
                                }

                                @Override
                                protected void onResponse(JsonObject response) {
                                    consumePurchase(purchase,response,false);
                                }
                            }
                    );

                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Cancellation gets its own listener call instead of onBuyFailed.
            if (buyListener!=null){
                buyListener.onUserCancelled();
            }
            if (purchasing){
                purchasing=false;
            }

            // Handle an error caused by a user cancelling the purchase flow.
        } else {
            if (purchasing){
                purchasing=false;
            }
            // Any other code is logged and passed on as a string failure code together with the
            // debug message.
            LogUtil.e("GooglePay", billingResult.getDebugMessage() + "(" + billingResult.getResponseCode() + ")");
            if (buyListener!=null){
                buyListener.onBuyFailed(String.valueOf(billingResult.getResponseCode()),billingResult.getDebugMessage());
            }
        }
    }

    /**
     * @param purchase  订单
     * @param response  接口请求结果JSON
     * @param isRetrieve 检索订单是否回调成功到开发者APP
     */
    protected void consumePurchase(final com.android.billingclient.api.Purchase purchase,final JsonObject response,final boolean isRetrieve){
        // The tx_id from the server response, or null if absent, becomes the developer payload of
        // the consume request.
        String txId = null;
        if (response.has("tx_id"))txId=response.get("tx_id").getAsString();

        ConsumeParams consumeParams = ConsumeParams
                .newBuilder()
                .setDeveloperPayload(txId)
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // Cleared on every consume result, whether it succeeded or not.
                if (purchasing){
                    purchasing=false;
                }
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The cached order is removed only after Play confirms consumption. Its tx_id
                    // is then reported with retry count 0, and PayEndCallback re-sends the report
                    // if it fails.
                    JsonObject orderJson = OrderCache.getOrder(context,purchase.getSku());
                    if (orderJson!=null) {
                        OrderCache.removeOrder(context,purchase.getSku());
                        OrderInfo orderInfo = OrderInfo.byJsonObject(orderJson);
                        GooglePayApi.reportPayEnd(context,purchase,orderInfo.getTx_id(),0);
                    }
                    try {
                        // A copy is rebuilt from the original JSON and signature, then given the
                        // usermark, payload and tx_id from the server response.
                        Purchase sdkPurchase = new Purchase(purchase);
                        if (response.has("usermark"))sdkPurchase.setUsermark(response.get("usermark").getAsString());
                        if (response.has("payload"))sdkPurchase.setPayload(response.get("payload").getAsString());
                        sdkPurchase.setTxId(response.get("tx_id").getAsString());
                        // isRetrieve selects the receiver: buyListener for live purchases,
                        // retrieveListener for retrieved ones.
                        if (!isRetrieve){
                            if ( buyListener!=null){
                                buyListener.onBuySuccess(sdkPurchase);
                            }
                        }else {
                            if (retrieveListener!=null)
                            retrieveListener.onOrderRetrieve(sdkPurchase);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // In retrieve mode, parse and consume failures are only printed or logged,
                        // not reported to any listener.
                        if (!isRetrieve){
                            if (buyListener!=null){
                                buyListener.onBuyFailed("-3",e.getLocalizedMessage());
                            }
                        }
                    }
                } else {
                    LogUtil.e("GooglePay", "consumeFail:" + billingResult.getDebugMessage() + "(" + billingResult.getResponseCode() + ")");
                    if (!isRetrieve){
                        if ( buyListener!=null){
                            buyListener.onBuyFailed(String.valueOf(billingResult.getResponseCode()),billingResult.getDebugMessage());
                        }
                    }
                }

            }
        };

        // The result arrives in the listener above.
        billingClient.consumeAsync(consumeParams,consumeResponseListener);
    }

}
