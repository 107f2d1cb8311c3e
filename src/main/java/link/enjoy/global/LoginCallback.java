/*
 * Game-facing name for the login callbacks; it adds nothing to its base.
 */
package link.enjoy.global;

import link.enjoy.global.base.LoginCallbackBase;

public interface LoginCallback extends LoginCallbackBase {
}
