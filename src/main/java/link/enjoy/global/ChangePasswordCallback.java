/*
 * Game-facing name for the password-change callbacks; it adds nothing to its base.
 */
package link.enjoy.global;

import link.enjoy.global.base.ChangePasswordCallbackBase;

public interface ChangePasswordCallback extends ChangePasswordCallbackBase {
}
