/*
 * Compile-only stand-in for the store module GlobalCatappult, which a game ships instead of the Google
 * module. javac reads it through -sourcepath alone; it is on no class path, so the SDK finds it absent.
 */
package link.enjoy.global.catappult;

import android.app.Activity;

public class GlobalCatappult extends link.enjoy.global.base.EnjoyGlobalBase {
    public GlobalCatappult(Activity activity, boolean isDebug) {
        super(activity, isDebug);
    }
}
