/*
 * Re-sends the pay-end report after a failure and keeps everything reportPayEnd needs. On error,
 * while retryCount is below 3, it posts a PayEndRetryTask to the main thread after 5000 ms.
 * Starting from 0, that allows three retries and four attempts in all; success is ignored.
 */
package link.enjoy.global.google;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import link.enjoy.global.base.util.net.HttpRequestCallBack;

final class PayEndCallback extends HttpRequestCallBack {
    final int retryCount;
    final Context context;
    final com.android.billingclient.api.Purchase purchase;
    final String txId;

    PayEndCallback(int retryCount, Context context, com.android.billingclient.api.Purchase purchase, String txId) {
        this.retryCount =retryCount;
        this.context=context;
        this.purchase=purchase;
        this.txId=txId;
    }
    @Override
    protected void onResponse(JsonObject response) {
    }

    @Override
    protected void onError(String errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
        if (retryCount<3){
            new Handler(Looper.getMainLooper()).postDelayed(
                    new PayEndRetryTask(this),
                    5000
            );
        }
    }
}
