/*
 * Stand-in for the Game add-on module, a separate product of the SDK's maker that is not to be
 * had here: it records that it started and answers through the InitCallback.
 */
package link.enjoy.global.game;

import android.app.Activity;
import android.util.Log;

import link.enjoy.global.base.InitCallback;

public class EnjoyGame {

    public static boolean debug;
    public static boolean started;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void initialization(Activity activity, InitCallback<String> callback) {
        started = true;
        Log.i("EnjoyGame", "initialization " + activity.getPackageName());
        callback.onSuccess(activity.getPackageName());
    }
}
