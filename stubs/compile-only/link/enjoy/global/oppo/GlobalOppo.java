/*
 * Compile-only stand-in for the store module GlobalOppo, which a game ships instead of the Google
 * module. javac reads it through -sourcepath alone; it is on no class path, so the SDK finds it absent.
 */
package link.enjoy.global.oppo;

import android.app.Activity;

public class GlobalOppo extends link.enjoy.global.base.EnjoyGlobalBase {
    public GlobalOppo(Activity activity, boolean isDebug) {
        super(activity, isDebug);
    }
}
