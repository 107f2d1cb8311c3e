/*
 * Builds and posts the three server calls of a purchase. startPay opens an order before the Play
 * flow, finishPay sends Play's purchase JSON and signature with the order's tx_id, and
 * reportPayEnd reports the consumed purchase. Each call starts from getCommonParams and nests Play
 * data as a JSON string under paydata. Responses go to the supplied callback, except for
 * reportPayEnd, which uses PayEndCallback to retry.
 */
package link.enjoy.global.google;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import link.enjoy.global.base.ApiBase;
import link.enjoy.global.base.util.net.HttpRequestCallBack;

class GooglePayApi extends ApiBase {

    /**
     * 开始支付流程
     * @param context
     * @param details
     * @param serverId
     * @param payload
     * @param usermark
     * @param httpRequestCallBack
     */
    protected static void startPay(Context context, SkuDetails details, String serverId, String payload, String usermark,
                                   HttpRequestCallBack httpRequestCallBack){
        Map<String, String> params = getCommonParams(context);
        // paydata is sent as a JSON string wrapping the SKU's original JSON under the key
        // originalJson.
        Map<String ,Object> paydata = new HashMap<>();
        paydata.put("originalJson",details.getOriginalJson());
        params.put("sku",details.getSku());
        params.put("payType","google_iab");
        params.put("paydata",new Gson().toJson(paydata));
        // Optional fields are sent only when non-empty, so null and an empty string are treated
        // alike.
        if (!TextUtils.isEmpty(serverId))params.put("server_id",serverId);
        if (!TextUtils.isEmpty(usermark))params.put("usermark",usermark);
        if (!TextUtils.isEmpty(payload))params.put("payload",payload);
        httpRequest.post(context, PAY_START,params,httpRequestCallBack);
    }


    /**
     * 完成支付：调用完成支付接口
     * @param context
     * @param purchase
     */
    protected static void finishPay(Context context, com.android.billingclient.api.Purchase purchase, String txId, HttpRequestCallBack httpRequestCallBack) {
        // The server receives Play's original purchase JSON and signature together with the tx_id
        // of the cached order.
        Map<String, Object> paydata = new HashMap<>();
        paydata.put("originalJson",purchase.getOriginalJson());
        paydata.put("signature",purchase.getSignature());
        Map<String, String> params = getCommonParams(context);
        params.put("tx_id",txId);
        params.put("paydata",new Gson().toJson(paydata));
        httpRequest.post(context,PAY_FINISH,params,httpRequestCallBack);
    }

    /**
     * 上报交易结束完成
     * @param context
     * @param purchase
     * @param txId
     * @param retryCount
     */
    protected static void reportPayEnd(Context context, com.android.billingclient.api.Purchase purchase, String txId, int retryCount) {
        Map<String, Object> paydata = new HashMap<>();
        paydata.put("originalJson",purchase.getOriginalJson());
        paydata.put("signature",purchase.getSignature());
        Map<String, String> params = getCommonParams(context);
        params.put("tx_id",txId);
        params.put("paydata",new Gson().toJson(paydata));
        // retryCount travels with the callback so that a failed report can be re-sent with the
        // count raised.
        PayEndCallback payEndCallback = new PayEndCallback(
                retryCount, context, purchase, txId);
        httpRequest.post(context,PAY_END,params,payEndCallback);
    }

}
