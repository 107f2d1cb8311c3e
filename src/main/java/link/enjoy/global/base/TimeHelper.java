/*
 * Tracks how long the app stays in the foreground and reports it. A worker thread with its own
 * Looper adds one second to runTime each second while isForeground is set. Every 10 seconds it
 * stores this session's record, keyed by a random uuid, in shared preferences beside records from
 * earlier runs. The main thread posts the current record every minute while in the foreground.
 * Earlier records are sent once at construction, and activity start and stop callbacks update
 * isForeground.
 */
package link.enjoy.global.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import link.enjoy.global.base.util.LogUtil;
import link.enjoy.global.base.util.SharedPreferencesUtils;
import link.enjoy.global.base.util.net.HttpRequestCallBack;

class TimeHelper implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "TimeHelper";

    private long startTime;
    private Context activity;

    /**
     * Random per instance, so each process run gets its own entry in the stored map.
     */
    private final String uuid;
    private String timeKey = "time_key";
    /**
     * Starts true, so time counts from construction. Lifecycle callbacks on the main thread write
     * it, and both timers read it.
     */
    boolean isForeground = true;
    private long runTime = 0;                //时长
    /**
     * Maps a session uuid to its record; null until loaded from storage or created by the first
     * save.
     */
    private Map<String, Map<String, String>> lastData;

    public TimeHelper(Activity activity) {
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        this.activity = activity.getApplicationContext();

        uuid = UUID.randomUUID().toString();

        String last = (String) SharedPreferencesUtils.getParam(activity, timeKey, false, "");
        if (!TextUtils.isEmpty(last)) {
            LogUtil.e(TAG, "TimeHelper: " + last);
            Type mapType = new TypeToken<Map<String, Map<String, String>>>() {
            }.getType();
            // Each stored entry is one session's record, and all of them are sent together as a
            // JSON array.
            lastData = new ConcurrentHashMap<>(new Gson().fromJson(last, mapType));

            Set<Map.Entry<String, Map<String, String>>> entries = lastData.entrySet();
            List<Map<String, String>> data = new ArrayList<>();
            for (Map.Entry<String, Map<String, String>> entry : entries) {
                data.add(entry.getValue());
            }
            Api.appTime(activity, new Gson().toJson(data), new HttpRequestCallBack() {
                @Override
                protected void onResponse(JsonObject data) {
                    // Only the in-memory map is pruned; the stored copy is overwritten at the next
                    // save. The map is concurrent, as the save runs on the looper thread.
                    Iterator<Map.Entry<String, Map<String, String>>> it = entries.iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Map<String, String>> entry = it.next();
                        // Removing through the entry-set iterator removes from lastData itself.
                        // The current uuid is kept because save may already have added it.
                        if (!entry.getKey().equals(uuid)) {
                            it.remove();
                        }
                    }
                }
            });
        }

        startTime = System.currentTimeMillis();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread needs its own Looper so start and save can post delayed tasks to it;
                // Looper.loop then blocks this thread to run those tasks.
                Looper.prepare();
                start();
                save();
                Looper.loop();
            }
        }).start();

        // The minute report runs on the main Looper, apart from the worker thread that counts
        // time.
        request();
    }

    private void start() {
        // Each tick adds exactly 1000 ms whatever the real delay, so after 90 foreground ticks
        // runTime is 90000.
        final Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isForeground) {
                    runTime += 1000;
                }
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    private void request() {
        // Each run schedules a new call to request, giving one report every 60 seconds; in the
        // background the report is skipped.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                List<Map<String, String>> data = new ArrayList<>();
                data.add(getData());
                if (isForeground) {
                    Api.appTime(activity, new Gson().toJson(data), new HttpRequestCallBack() {
                        @Override
                        protected void onResponse(JsonObject data) {

                        }
                    });
                }

                request();

            }
        }, 60 * 1000);
    }

    private void save() {
        final Handler handler = new Handler(Looper.myLooper());
        // The first save comes after 11 seconds, then one every 10 (at 11, 21, 31 seconds);
        // background periods skip storing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = getData();
                if (isForeground) {
                    if (lastData == null) {
                        lastData = new ConcurrentHashMap<>();
                    }
                    lastData.put(uuid, map);

                    LogUtil.v(TAG, "save: " + new Gson().toJson(lastData));
                    SharedPreferencesUtils.setParam(activity, timeKey, false, new Gson().toJson(lastData));
                }
                handler.postDelayed(this, 10 * 1000);
            }
        }, 11 * 1000);
    }

    private Map<String, String> getData() {
        Map<String, String> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("start_time", String.valueOf(startTime));
        map.put("run_time", String.valueOf(runTime));
        return map;
    }

    /**
     * 程序是否在前台运行
     */
    private boolean isForeground(Context context) {
        // Decides from the first process whose importance is foreground or visible: true only if
        // that process name equals the package name. No such process, or a null list, gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns a list of application processes that are running on the
        // device
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                if (appProcess.processName.equals(packageName)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only a switch from background is checked, so starting more activities while already in
        // the foreground costs no process query.
        if (!isForeground) {
            if (isForeground(activity)) {
                isForeground = true;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Rechecked at stop because stopping one Activity may leave another of the app visible.
        if (isForeground) {
            if (!isForeground(activity)) {
                isForeground = false;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
