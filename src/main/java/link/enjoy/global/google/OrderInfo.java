/*
 * Maps only tx_id; other keys in the stored order are ignored, and a missing tx_id leaves null. A
 * new mapper is made on each call.
 */
package link.enjoy.global.google;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * A server order as OrderCache keeps it.
 */
class OrderInfo {
    private String tx_id;

    static OrderInfo byJsonObject(JsonObject json) {
        return new Gson().fromJson(json, OrderInfo.class);
    }

    String getTx_id() {
        return tx_id;
    }
}
