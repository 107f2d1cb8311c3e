/*
 * Game-facing name for the product-detail callbacks; it adds nothing to its base.
 */
package link.enjoy.global;

import link.enjoy.global.base.GetSkuDetailListenerBase;

public interface GetSkuDetailListener extends GetSkuDetailListenerBase {
}
