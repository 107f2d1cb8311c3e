/*
 * Builds the three-key map of sku, display price and currency code that purchase tracking records.
 * The price is the store's formatted string, not the micros amount.
 */
package link.enjoy.global;

import java.util.HashMap;
import java.util.Map;

import link.enjoy.global.base.SkuDetails;

/**
 * Turns a product into the map that Track reports a purchase with.
 */
class ClassHelper {

    static Map<String, Object> getTrackSku(SkuDetails skuDetails) {
        Map<String, Object> map = new HashMap<>();
        map.put("sku", skuDetails.getSku());
        map.put("price", skuDetails.getPrice());
        map.put("currency", skuDetails.getPriceCurrencyCode());
        return map;
    }
}
