/*
 * Stand-in for the Track add-on module, a separate product of the SDK's maker that is not to be
 * had here: it records what it is given and logs it.
 */
package link.enjoy.global.track;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Track {

    /** Every call received, as "method:arguments", in order. */
    public static final List<String> records = new ArrayList<>();
    public static boolean debug;

    private static void record(String call) {
        records.add(call);
        Log.i("Track", call);
    }

    public static Track initialization(Activity activity) {
        record("initialization:" + activity.getPackageName());
        return new Track();
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public void trackEvent(Context context, String name, Map<String, Object> params) {
        record("trackEvent:" + name + ":" + params);
    }

    public void setUserId(Context context, String loginType, String unid) {
        record("setUserId:" + loginType + ":" + unid);
    }

    public void trackPurchase(Context context, Map<String, Object> sku) {
        record("trackPurchase:" + sku);
    }
}
