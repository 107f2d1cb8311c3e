/*
 * Builds and posts two reports to the server: an app-start report and a usage-time report. Both
 * begin with the shared parameters from getCommonParams, then add the app's versionCode and a
 * client_info field that holds a JSON object of device brand, model, network kind, manufacturer
 * and Android version. They post through the shared httpRequest. appStart discards the reply,
 * while appTime hands it to the caller's callback, which TimeHelper uses to prune records already
 * sent.
 */
package link.enjoy.global.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import link.enjoy.global.base.util.DeviceUtil;
import link.enjoy.global.base.util.net.HttpRequestCallBack;

class Api extends ApiBase {

    protected static void appStart(Context context) {
        Map<String, String> params = getCommonParams(context);
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("versionCode", String.valueOf(pi.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Map<String, String> client_info = new HashMap<>();
        client_info.put("BRAND", Build.BRAND);
        client_info.put("MODEL", Build.MODEL);
        // A type of 1 is reported as WIFI and every other value as MOBILE.
        client_info.put("NETWORK", DeviceUtil.getAPNType(context) == 1 ? "WIFI" : "MOBILE");
        client_info.put("MANUFACTURER", Build.MANUFACTURER);
        client_info.put("ANDROID_VERSION", Build.VERSION.RELEASE);
        client_info.put("SDK_INT", String.valueOf(Build.VERSION.SDK_INT));
        // client_info is sent as one string field holding JSON, since params is a flat string map.
        params.put("client_info", new Gson().toJson(client_info));
        httpRequest.post(context, APP_START, params, new HttpRequestCallBack() {
            @Override
            protected void onResponse(JsonObject data) {

            }
        });
    }

    protected static void appTime(Context context, String data, HttpRequestCallBack callBack) {
        Map<String, String> params = getCommonParams(context);
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("versionCode", String.valueOf(pi.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Map<String, String> client_info = new HashMap<>();
        client_info.put("BRAND", Build.BRAND);
        client_info.put("MODEL", Build.MODEL);
        client_info.put("NETWORK", DeviceUtil.getAPNType(context) == 1 ? "WIFI" : "MOBILE");
        client_info.put("MANUFACTURER", Build.MANUFACTURER);
        client_info.put("ANDROID_VERSION", Build.VERSION.RELEASE);
        client_info.put("SDK_INT", String.valueOf(Build.VERSION.SDK_INT));
        params.put("client_info", new Gson().toJson(client_info));
        // data is already a JSON array of usage records, sent here as a single string.
        params.put("usagestatcol", data);
        httpRequest.post(context, APP_TIME, params, callBack);
    }
}
