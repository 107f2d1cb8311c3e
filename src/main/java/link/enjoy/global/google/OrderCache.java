/*
 * Stores each order under a key of ORDER_INFO_PREFIX plus its sku, so a second order for the same
 * sku replaces the first. Reads and removals go by sku alone.
 */
package link.enjoy.global.google;

import android.content.Context;

import com.google.gson.JsonObject;

import link.enjoy.global.base.util.SharedPreferencesUtils;

/**
 * The server's open orders, one per sku, kept in the order preference file until consumed.
 */
class OrderCache {

    static void saveOrder(Context context, JsonObject order) {
        // The order must carry a string sku, or this throws before anything is saved.
        SharedPreferencesUtils.setParam(context, SharedPreferencesUtils.ORDER_INFO_PREFIX + order.get("sku").getAsString(), true, order.toString());
    }

    static JsonObject getOrder(Context context, String sku) {
        return SharedPreferencesUtils.getOrderInfo(context, sku);
    }

    static void removeOrder(Context context, String sku) {
        SharedPreferencesUtils.removeOrderInfo(context, sku);
    }

    static void clearOrders(Context context, boolean isOrder) {
        SharedPreferencesUtils.clearAll(context, isOrder);
    }
}
