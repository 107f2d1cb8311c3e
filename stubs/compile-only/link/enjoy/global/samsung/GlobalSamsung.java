/*
 * Compile-only stand-in for the store module GlobalSamsung, which a game ships instead of the Google
 * module. javac reads it through -sourcepath alone; it is on no class path, so the SDK finds it absent.
 */
package link.enjoy.global.samsung;

import android.app.Activity;

public class GlobalSamsung extends link.enjoy.global.base.EnjoyGlobalBase {
    public GlobalSamsung(Activity activity, boolean isDebug) {
        super(activity, isDebug);
    }
}
