/*
 * Stand-in for the Mediation (ads) add-on module, a separate product of the SDK's maker that is
 * not to be had here: it records that it started.
 */
package link.enjoy.mediation;

import android.app.Activity;
import android.util.Log;

public class EnjoyMediation {

    public static boolean debug;
    public static boolean started;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void init(Activity activity) {
        started = true;
        Log.i("EnjoyMediation", "init " + activity.getPackageName());
    }
}
