/*
 * Gathers device facts for the SDK: build constants read once at class load, the active network
 * type as a small integer code, the Android ID, a per-install identifier and the current language
 * tag. All methods are static and keep no state of their own; getUniqueId falls back through a
 * storage lookup, then a preference read through SharedPreferencesUtils, and finally a fresh
 * random UUID.
 */
package link.enjoy.global.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtil {
    /**
     * Copied from android.os.Build when the class is first loaded, so they stay fixed for the life
     * of the process.
     */
    protected static final  String BOARD          = Build.BOARD;
    protected static final  String BOOTLOADER     = Build.BOOTLOADER;
    protected static final  String BRAND          = Build.BRAND;
    protected static final  String MODEL          = Build.MODEL;
    protected static final  String MANUFACTURER   = Build.MANUFACTURER;
    protected static final  String DEVICE         = Build.DEVICE;
    protected static final  String ANDROID_VERSION = Build.VERSION.RELEASE;
    protected static final int    SDK_INT = Build.VERSION.SDK_INT;

    /**
     * 取得NetworkInfo
     * @param context
     * @return 0表示没有网络连接，1表示把wifi连接上了，2表示使用移动上网，3表示使用其他上网（漫游）
     */
    public static int getAPNType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network means no connection, giving 0; a connected type that is neither
        // Wi-Fi nor mobile also falls through to the final return of 0.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return 0;
        }

        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return 1;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            int subType = info.getSubtype();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only a UMTS subtype while not roaming yields 2; every other mobile case, such as LTE
            // or any roaming session, yields 3.
            if (subType == TelephonyManager.NETWORK_TYPE_UMTS && !tm.isNetworkRoaming()) {
                return 2;
            } else {
                return 3;
            }
        }
        return 0;
    }

    protected static String getUniqueId(Context context){
        // Lookup order is storage, then the "uniqueId" entry in the general preferences file, then
        // a new random UUID; an empty string counts as missing at each stage, and a generated
        // value is handed to saveDeviceIdToStorage before it is returned.
        String deviceId = getDeviceIdFromStorage(context);
        if(!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = (String) SharedPreferencesUtils.getParam(context,"uniqueId", false, "");
        if(!TextUtils.isEmpty(deviceId)){
            return deviceId;
        }

        UUID deviceUuid = UUID.randomUUID();
        saveDeviceIdToStorage(context, deviceUuid.toString());
        return deviceUuid.toString();
    }
    public static String getAndroidId(Context context){
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String getDeviceIdFromStorage(Context context){
        return null;
    }

    private static void saveDeviceIdToStorage(Context context, String deviceId){
    }

    private static File getFile(Context context){
        String dirPath = "";
        // External storage is chosen when it is mounted or built in (not removable), giving a
        // hidden .device folder under Download; otherwise the folder sits in the app cache dir.
        // The folder is created if absent, and the .id file inside it is returned without being
        // created.
        if("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()){
            dirPath = Environment.getExternalStorageDirectory().getPath() +
                    File.separator + "Download" +
                    File.separator + ".mobile.enjoy.link" +
                    File.separator + ".device";
        } else {
            dirPath = context.getCacheDir().getPath() +
                    File.separator + ".device";
        }
        File dir = new File(dirPath);
        if(!dir.exists()){
            dir.mkdirs();
        }
        return new File(dirPath+File.separator+".id");
    }

    /**
     * 获取语言设置
    */
    public static String getLocale(Context context) {

        Locale locale;
        // From API 24 the first entry of the user's locale list is used, otherwise the single
        // default locale; English in the US gives "en-US", and a locale without a country gives a
        // trailing dash such as "en-".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }

        return locale.getLanguage()+"-"+locale.getCountry();

    }

}
