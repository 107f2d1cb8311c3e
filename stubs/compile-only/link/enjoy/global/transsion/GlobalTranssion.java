/*
 * Compile-only stand-in for the store module GlobalTranssion, which a game ships instead of the Google
 * module. javac reads it through -sourcepath alone; it is on no class path, so the SDK finds it absent.
 */
package link.enjoy.global.transsion;

import android.app.Activity;

public class GlobalTranssion extends link.enjoy.global.base.EnjoyGlobalBase {
    public GlobalTranssion(Activity activity, boolean isDebug) {
        super(activity, isDebug);
    }
}
