/*
 * Compile-only stand-in for the store module GlobalBazaar, which a game ships instead of the Google
 * module. javac reads it through -sourcepath alone; it is on no class path, so the SDK finds it absent.
 */
package link.enjoy.global.bazaar;

import android.app.Activity;

public class GlobalBazaar extends link.enjoy.global.base.EnjoyGlobalBase {
    public GlobalBazaar(Activity activity, boolean isDebug) {
        super(activity, isDebug);
    }
}
