/*
 * Subclasses must handle the data. Errors default to a log line tagged EnjoyHttp-Error, so a
 * subclass that does not override onError reports nothing else.
 */
package link.enjoy.global.base.util.net;

import com.google.gson.JsonObject;

import link.enjoy.global.base.util.LogUtil;

/**
 * Result of one server request, delivered on the main thread.
 */
public abstract class HttpRequestCallBack {

    protected abstract void onResponse(JsonObject data);

    protected void onError(String errorCode, String errorMsg) {
        LogUtil.e("EnjoyHttp-Error", errorCode + ":" + errorMsg);
    }
}
