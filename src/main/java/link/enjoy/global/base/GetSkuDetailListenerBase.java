/*
 * Product lookup outcome: a list of found products, or an error message with no code.
 */
package link.enjoy.global.base;

import java.util.List;

public interface GetSkuDetailListenerBase {
    void onGetSkuSuccess(List<SkuDetails> skuDetails);

    void onGetSkuFailed(String errorMsg);
}
