/*
 * Compile-only stand-in for the store module GlobalHuaWei, which a game ships instead of the Google
 * module. javac reads it through -sourcepath alone; it is on no class path, so the SDK finds it absent.
 */
package link.enjoy.global.huawei;

import android.app.Activity;

public class GlobalHuaWei extends link.enjoy.global.base.EnjoyGlobalBase {
    public GlobalHuaWei(Activity activity, boolean isDebug) {
        super(activity, isDebug);
    }
}
