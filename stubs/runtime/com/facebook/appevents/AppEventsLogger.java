/*
 * Stand-in for the Facebook SDK (com.facebook), whose androidx dependencies no reachable registry
 * serves: only the members the SDK calls.
 */
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Application application) {
        // Only logs here; no activation event is sent.
        Log.i("AppEventsLogger", "activateApp " + application.getPackageName());
    }
}
