/*
 * Holds the endpoint addresses, one shared HttpRequest, and getCommonParams, which builds the base
 * parameter map that every request in this package starts from. The map mixes app identity from
 * AppInfo, the device locale, a stored advertising id and, when a user is logged in, the access
 * token. AppInfo must therefore be filled before any request is built.
 */
package link.enjoy.global.base;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import link.enjoy.global.base.util.DeviceUtil;
import link.enjoy.global.base.util.SharedPreferencesUtils;
import link.enjoy.global.base.util.net.HttpRequest;
import link.enjoy.global.common.login.CommonLogin;

public class ApiBase {

    protected static final String BASE_URL = "https://sdk.vendor.example/sdk-server/";
    /**
     * One HttpRequest instance is shared by every caller of the static API methods.
     */
    protected static HttpRequest httpRequest = new HttpRequest();
    protected static String APP_START = "https://sdk.vendor.example/sdk-server/appapi/activite";
    protected static String APP_TIME = "https://sdk.vendor.example/sdk-server/appapi/usagestatcol";
    protected static String PAY_START = "https://sdk.vendor.example/sdk-server/appapi/paystart";
    protected static String PAY_END = "https://sdk.vendor.example/sdk-server/appapi/payend";
    protected static String PAY_FINISH = "https://sdk.vendor.example/sdk-server/appapi/payfinish";
    protected static String API_TOKEN = "https://sdk.vendor.example/sdk-server/oauth/token";
    protected static String QUERY_PAY = "https://sdk.vendor.example/sdk-server/appapi/purchase/valid";
    protected static String GET_SKU_DETAIL = "https://sdk.vendor.example/sdk-server/appapi/skudetail";
    protected static String REGION = "https://sdk.vendor.example/sdk-server/appapi/region/partner";
    protected static String API_SIGN_UP = "https://sdk.vendor.example/sdk-server/appapi/signup";
    protected static String API_NEW_PASSWORD = "https://sdk.vendor.example/sdk-server/appapi/editpassword";

    private static final boolean useDebug = true;

    /**
     * Returns a new mutable map on each call, so callers can add their own fields without
     * affecting other requests.
     */
    protected static Map<String, String> getCommonParams(Context context) {
        final Map<String, String> params = new HashMap<>();
        params.put("bundle", context.getPackageName());
        params.put("sdkVersion", String.valueOf(GlobalConfig.SDK_VERSION_CODE));
        // lid takes the current time in milliseconds, giving each request a time-based value.
        params.put("lid", String.valueOf(System.currentTimeMillis()));

        // The advertising id is written by a background thread. Requests built before that thread
        // finishes, such as the first app-start report, go out without madid.
        String google_ads_id = (String) SharedPreferencesUtils.getParam(context, "google_ads_id", false, "");
        if (!TextUtils.isEmpty(google_ads_id)) {
            params.put("madid", google_ads_id);
        }


        params.put("lang", DeviceUtil.getLocale(context));
        params.put("client_id", AppInfo.getInstance().getAppId());
        params.put("client_secret", AppInfo.getInstance().getSecret());
        params.put("market", AppInfo.getInstance().getMarket());

        if (ClassUtil.classIsExist("link.enjoy.global.common.login.CommonLogin")) {
            if (CommonLogin.getInstance().isLogin()) {
                params.put("access_token", CommonLogin.getInstance().getUserToken());
            }
        }
        return params;
    }


}
