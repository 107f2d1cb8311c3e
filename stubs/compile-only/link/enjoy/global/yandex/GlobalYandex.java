/*
 * Compile-only stand-in for the store module GlobalYandex, which a game ships instead of the Google
 * module. javac reads it through -sourcepath alone; it is on no class path, so the SDK finds it absent.
 */
package link.enjoy.global.yandex;

import android.app.Activity;

public class GlobalYandex extends link.enjoy.global.base.EnjoyGlobalBase {
    public GlobalYandex(Activity activity, boolean isDebug) {
        super(activity, isDebug);
    }
}
