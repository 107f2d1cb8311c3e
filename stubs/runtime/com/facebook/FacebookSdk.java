/*
 * Stand-in for the Facebook SDK (com.facebook), whose androidx dependencies no reachable registry
 * serves: only the members the SDK calls.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static String applicationId;
    private static boolean initialized;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Ignored here; the Facebook SDK toggles its debug logging with it.
     */
    public static void setIsDebugEnabled(boolean enabled) {
    }
}
