/*
 * Compile-only stand-in for the store module GlobalCustom, which a game ships instead of the Google
 * module. javac reads it through -sourcepath alone; it is on no class path, so the SDK finds it absent.
 */
package link.enjoy.global.custom;

import android.app.Activity;

public class GlobalCustom extends link.enjoy.global.base.EnjoyGlobalBase {
    public GlobalCustom(Activity activity, boolean isDebug) {
        super(activity, isDebug);
    }
}
