/*
 * Compile-only stand-in for the store module GlobalVivo, which a game ships instead of the Google
 * module. javac reads it through -sourcepath alone; it is on no class path, so the SDK finds it absent.
 */
package link.enjoy.global.vivo;

import android.app.Activity;

public class GlobalVivo extends link.enjoy.global.base.EnjoyGlobalBase {
    public GlobalVivo(Activity activity, boolean isDebug) {
        super(activity, isDebug);
    }
}
