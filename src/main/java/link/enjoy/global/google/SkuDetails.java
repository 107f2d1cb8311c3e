/*
 * Play SKU details that also implement the module's SkuDetails interface, so they can be handed to
 * callers and cast back in productPay. forList rebuilds each Play item from its original JSON,
 * keeping the order, and throws JSONException if any item fails to parse.
 */
package link.enjoy.global.google;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SkuDetails extends com.android.billingclient.api.SkuDetails implements link.enjoy.global.base.SkuDetails {

    public SkuDetails(String skuDetailsJson) throws JSONException {
        super(skuDetailsJson);
    }

    public static List<link.enjoy.global.base.SkuDetails> forList(List<com.android.billingclient.api.SkuDetails> skuDetails) throws JSONException {
        List<link.enjoy.global.base.SkuDetails> rl = new ArrayList<>();
        for (int i =0;i<skuDetails.size();i++){
            rl.add(new SkuDetails(skuDetails.get(i).getOriginalJson()));
        }
        return rl;
    }
}
