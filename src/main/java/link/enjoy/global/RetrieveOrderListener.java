/*
 * Game-facing name for the order-recovery callbacks; it adds nothing to its base.
 */
package link.enjoy.global;

import link.enjoy.global.base.RetrieveOrderListenerBase;

public interface RetrieveOrderListener extends RetrieveOrderListenerBase {
}
