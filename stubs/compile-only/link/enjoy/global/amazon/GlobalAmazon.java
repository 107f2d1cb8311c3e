/*
 * Compile-only stand-in for the store module GlobalAmazon, which a game ships instead of the Google
 * module. javac reads it through -sourcepath alone; it is on no class path, so the SDK finds it absent.
 */
package link.enjoy.global.amazon;

import android.app.Activity;

public class GlobalAmazon extends link.enjoy.global.base.EnjoyGlobalBase {
    public GlobalAmazon(Activity activity, boolean isDebug) {
        super(activity, isDebug);
    }
}
