/*
 * Game-facing name for the sign-up callbacks; it adds nothing to its base.
 */
package link.enjoy.global;

import link.enjoy.global.base.SignUpCallbackBase;

public interface SignUpCallback extends SignUpCallbackBase {
}
