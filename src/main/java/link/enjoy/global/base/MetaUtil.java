/*
 * Reads SDK settings from the app's manifest meta-data: app id, secret, market, and a
 * Base64-encoded config that getConfig decodes to a string.
 */
package link.enjoy.global.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

class MetaUtil {

    protected static String getAppId(Context context) {
        return getMetaDataFromApp(context, "enjoy.appid");
    }

    protected static String getSecret(Context context) {
        return getMetaDataFromApp(context, "enjoy.secret");
    }

    protected static String getMarket(Context context) {
        return getMetaDataFromApp(context, "enjoy.market");
    }

    protected static String getConfig(Context context) {
        String str = getMetaDataFromApp(context, "enjoy.global.config");
        // The stored value must be Base64 text; the decoded bytes become a String in the platform
        // default charset.
        return new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
    }

    private static String getMetaDataFromApp(Context mContext, String key) {
        String strData = "";
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            strData = appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strData;
    }
}
