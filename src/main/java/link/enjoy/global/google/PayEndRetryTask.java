/*
 * Re-sends the pay-end report with the stored purchase and tx_id and the retry count raised by
 * one, which is what bounds PayEndCallback's retries.
 */
package link.enjoy.global.google;

class PayEndRetryTask implements Runnable {
    final PayEndCallback callback;

    PayEndRetryTask(PayEndCallback payEndCallback) {
        this.callback=payEndCallback;
    }

    @Override
    public void run() {
        GooglePayApi.reportPayEnd(callback.context,callback.purchase,
                callback.txId,callback.retryCount+1);
    }
}
