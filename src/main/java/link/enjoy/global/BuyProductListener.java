/*
 * Game-facing name for the purchase callbacks; it declares nothing beyond its base.
 */
package link.enjoy.global;

import link.enjoy.global.base.BuyProductListenerBase;

public interface BuyProductListener extends BuyProductListenerBase {
}
