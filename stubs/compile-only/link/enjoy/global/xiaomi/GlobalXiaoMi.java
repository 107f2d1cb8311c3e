/*
 * Compile-only stand-in for the store module GlobalXiaoMi, which a game ships instead of the Google
 * module. javac reads it through -sourcepath alone; it is on no class path, so the SDK finds it absent.
 */
package link.enjoy.global.xiaomi;

import android.app.Activity;

public class GlobalXiaoMi extends link.enjoy.global.base.EnjoyGlobalBase {
    public GlobalXiaoMi(Activity activity, boolean isDebug) {
        super(activity, isDebug);
    }
}
