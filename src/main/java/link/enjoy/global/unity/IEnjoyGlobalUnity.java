/*
 * Bridge between Unity and the EnjoyGlobal SDK. Each default method forwards a call to EnjoyGlobal
 * and wraps the SDK callback in an adapter. On success, the adapter turns typed results (user
 * beans, purchases, SKU details) into Gson JSON strings for the Unity listener; on failure it
 * passes code and message through unchanged. Most methods reach the SDK through
 * EnjoyGlobal.getInstance(), so enjoyGlobalCreate, which builds the SDK from the Unity activity,
 * is meant to be called first. Only UI login, UI logout and Google login move onto the main
 * thread; the other calls run on whatever thread invokes them.
 */
package link.enjoy.global.unity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.enjoy.global.BuyProductListener;
import link.enjoy.global.ChangePasswordCallback;
import link.enjoy.global.EnjoyGlobal;
import link.enjoy.global.GetSkuDetailListener;
import link.enjoy.global.LoginCallback;
import link.enjoy.global.RetrieveOrderListener;
import link.enjoy.global.SignUpCallback;
import link.enjoy.global.base.AppUserBean;
import link.enjoy.global.base.Purchase;
import link.enjoy.global.base.SkuDetails;
import link.enjoy.global.ui.EnjoyGlobalUI;

/**
 * 供 Unity 调用的 Enjoy SDK 接口,默认实现转发给 EnjoyGlobal,结果以 json 字符串返回
 */
public interface IEnjoyGlobalUnity {

    /**
     * Interface constants are implicitly public static final; this tag is used only by the log
     * line in Google login.
     */
    String TAG = "IEnjoyGlobalUnity";

    /**
     * 必须的第一个调用,用Unity的activity当 para
     *
     * @param activity Unity的activity
     */
    default void enjoyGlobalCreate(Activity activity) {
        // Init
        new EnjoyGlobal.Builder(activity).build();
    }


    /**
     * UI登录
     *
     * @param activity          Activity
     * @param unityLoginCallback 登录返回
     */
    default void enjoyUiLogin(Activity activity, UnityLoginCallback unityLoginCallback) {
        // Posts the work to the activity's UI thread, so the login screen is built on the main
        // thread whatever thread calls this method; the method returns before login finishes.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EnjoyGlobalUI.showLogin(activity, new LoginCallback() {
                    @Override
                    public void onLoginSuccess(AppUserBean appUserBean) {
                        // A fresh Gson per call serializes the user bean's fields into the JSON
                        // string Unity receives, so no serializer state is shared between
                        // callbacks.
                        unityLoginCallback.onLoginSuccess(new Gson().toJson(appUserBean));
                    }

                    @Override
                    public void onLoginFailed(String code, String message) {
                        // Failures are not wrapped in JSON: the SDK's code and message reach Unity
                        // as they are.
                        unityLoginCallback.onLoginFailed(code, message);
                    }
                });
            }
        });

    }


    /**
     * UI注销
     *
     * @param activity Activity
     */
    default void enjoyUiLogout(Activity activity) {

        // Logout through the UI layer is also moved to the UI thread, for the same reason as UI
        // login.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EnjoyGlobalUI.logout(activity);
            }
        });
    }

    /**
     * 设置Debug模式
     *
     * @param isDebug 是否开启Debug
     */
    default void enjoySetDebug(boolean isDebug) {
        EnjoyGlobal.getInstance().setDebug(isDebug);
    }

    /**
     * 当前支持的登录方式
     *
     * @return 登录方式列表
     */
    default List<String> enjoyGetSupportedLogin() {
        // Returns the SDK's list as it is; enjoyGetSupportedLoginJson gives the same information
        // as JSON for callers that can take only strings.
        return EnjoyGlobal.getInstance().getSupportedLogin();
    }


    /**
     * 获取当前模块名
     *
     * @return 当前模块名
     */
    default String enjoyGetModuleName() {
        return EnjoyGlobal.getInstance().getModuleName();
    }

    /**
     * 获取当前支持的登录方式
     *
     * @return 登录方式列表的 json 值
     */
    default String enjoyGetSupportedLoginJson() {
        return EnjoyGlobal.getInstance().getSupportedLoginJson();
    }

    /**
     * 参数为 double 型
     */
    default void enjoyTrackEvent(String eventName, String para, double value) {
        // Builds a one-entry map keyed by para, e.g. ("level_up", "score", 3.0) sends {score=3.0};
        // the three overloads differ only in the boxed value type. Events go to the static
        // EnjoyGlobal.activity, not to an activity passed in.
        Map<String, Object> params = new HashMap<>();
        params.put(para, value);
        EnjoyGlobal.getInstance().trackEvent(EnjoyGlobal.activity, eventName, params);
    }

    /**
     * 参数为 string 型
     */
    default void enjoyTrackEvent(String eventName, String para, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put(para, value);
        EnjoyGlobal.getInstance().trackEvent(EnjoyGlobal.activity, eventName, params);
    }

    /**
     * 参数为 int 型
     */
    default void enjoyTrackEvent(String eventName, String para, int value) {
        Map<String, Object> params = new HashMap<>();
        params.put(para, value);
        EnjoyGlobal.getInstance().trackEvent(EnjoyGlobal.activity, eventName, params);
    }

    /**
     * 登录
     *
     * @param unityLoginCallback 登录返回
     */
    default void enjoyLoginWithPlatform(UnityLoginCallback unityLoginCallback) {
        // Unlike Google login, no thread switch happens here; the result is relayed to Unity in
        // the same way as the other logins.
        EnjoyGlobal.getInstance().loginWithPlatform(new LoginCallback() {
            @Override
            public void onLoginSuccess(AppUserBean appUserBean) {

                unityLoginCallback.onLoginSuccess(new Gson().toJson(appUserBean));
            }

            @Override
            public void onLoginFailed(String code, String message) {
                unityLoginCallback.onLoginFailed(code, message);
            }
        });
    }

    /**
     * 登录
     *
     * @param activity           Activity
     * @param unityLoginCallback 登录返回
     */
    default void enjoyLoginWithGoogle(Activity activity, UnityLoginCallback unityLoginCallback) {
        // Posts to the main looper, so the Google sign-in starts on the main thread; this method
        // returns at once and the result arrives later through the callback.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Logs at error level with the activity's class name on each call.
            Log.e(TAG, "enjoyLoginWithGoogle: " + activity.getLocalClassName());
            EnjoyGlobal.getInstance().loginWithGoogle(activity, new LoginCallback() {

                @Override
                public void onLoginSuccess(AppUserBean appUserBean) {
                    unityLoginCallback.onLoginSuccess(new Gson().toJson(appUserBean));
                }

                @Override
                public void onLoginFailed(String code, String message) {
                    unityLoginCallback.onLoginFailed(code, message);
                }
            });

        });


    }

    /**
     * 登录
     *
     * @param activity           Activity
     * @param unityLoginCallback 登录返回
     */
    default void enjoyLoginWithFacebook(Activity activity, UnityLoginCallback unityLoginCallback) {
        // Facebook login is called straight on the caller's thread, with no hop to the main
        // thread.
        EnjoyGlobal.getInstance().loginWithFacebook(activity, new LoginCallback() {
            @Override
            public void onLoginSuccess(AppUserBean appUserBean) {
                unityLoginCallback.onLoginSuccess(new Gson().toJson(appUserBean));
            }

            @Override
            public void onLoginFailed(String code, String message) {
                unityLoginCallback.onLoginFailed(code, message);
            }
        });
    }

    /**
     * 游客登录
     *
     * @param unityLoginCallback 登录返回
     */
    default void enjoyLoginWithAnonymous(UnityLoginCallback unityLoginCallback) {
        // Guest login needs no activity or credentials; success is serialized to JSON like the
        // other logins.
        EnjoyGlobal.getInstance().loginWithAnonymous(new LoginCallback() {
            @Override
            public void onLoginSuccess(AppUserBean appUserBean) {
                unityLoginCallback.onLoginSuccess(new Gson().toJson(appUserBean));
            }

            @Override
            public void onLoginFailed(String code, String message) {
                unityLoginCallback.onLoginFailed(code, message);
            }
        });
    }

    /**
     * Enjoy用户登录
     *
     * @param account            登录账户
     * @param password           登录密码
     * @param unityLoginCallback 登录返回
     */
    default void enjoyLoginWithEnjoy(String account, String password, UnityLoginCallback unityLoginCallback) {
        EnjoyGlobal.getInstance().loginWithEnjoy(account, password, new LoginCallback() {
            @Override
            public void onLoginSuccess(AppUserBean appUserBean) {
                unityLoginCallback.onLoginSuccess(new Gson().toJson(appUserBean));
            }

            @Override
            public void onLoginFailed(String code, String message) {
                unityLoginCallback.onLoginFailed(code, message);
            }
        });
    }


    /**
     * 注册Enjoy用户
     *
     * @param account           注册账号
     * @param password          注册密码
     * @param unitySignUpCallback 注册返回
     */
    default void enjoyUserSignUp(String account, String password, UnitySignUpCallback unitySignUpCallback) {
        // Success carries no data, and the SDK's onSignUpFail is renamed to onSignUpFailed on the
        // Unity side.
        EnjoyGlobal.getInstance().enjoyUserSignUp(account, password, new SignUpCallback() {
            @Override
            public void onSignUpSuccess() {
                unitySignUpCallback.onSignUpSuccess();
            }

            @Override
            public void onSignUpFail(String code, String message) {
                unitySignUpCallback.onSignUpFailed(code, message);
            }
        });
    }


    /**
     * 修改密码
     *
     * @param account                   登录账户
     * @param oldPassword               旧密码
     * @param newPassword               新密码
     * @param unityChangePasswordCallback 修改密码返回
     */
    default void enjoyChangePassword(String account, String oldPassword, String newPassword, UnityChangePasswordCallback unityChangePasswordCallback) {
        // Relays the result of the password change the same way: an empty success callback, or
        // code and message on failure.
        EnjoyGlobal.getInstance().changePassword(account, oldPassword, newPassword, new ChangePasswordCallback() {
            @Override
            public void onChangePasswordSuccess() {
                unityChangePasswordCallback.onChangeSuccess();
            }

            @Override
            public void onChangePasswordFail(String code, String message) {
                unityChangePasswordCallback.onChangeFailed(code, message);
            }
        });
    }

    /**
     * 登出
     */
    default void enjoyLogout() {
        EnjoyGlobal.getInstance().logout();
    }


    /**
     * 查询未交付订单
     *
     * @param retrieverOrderListener 查询订单返回
     */
    default void enjoyQueryPurchases(UnityRetrieverOrderListener retrieverOrderListener) {
        // Each Purchase handed to onOrderRetrieve becomes its own JSON object and its own Unity
        // callback, so Unity may get several calls for one query.
        EnjoyGlobal.getInstance().queryPurchases(
                new RetrieveOrderListener() {
                    @Override
                    public void onOrderRetrieve(Purchase purchase) {
                        // The map keys become the JSON field names. With Gson's default settings,
                        // a getter that returns null drops its key from the JSON. HashMap gives no
                        // fixed field order. Unlike the purchase result, this map also carries
                        // "sku".
                        Map<String, Object> map = new HashMap<>();
                        map.put("txId", purchase.getTxId());
                        map.put("userMark", purchase.getUsermark());
                        map.put("orderId", purchase.getOrderId());
                        map.put("purchaseTime", purchase.getPurchaseTime());
                        map.put("developerPayload", purchase.getDeveloperPayload());
                        map.put("signature", purchase.getSignature());
                        map.put("sku", purchase.getSku());
                        retrieverOrderListener.onOrderRetrieve(new Gson().toJson(map));
                    }

                    @Override
                    public void onRetrieveError(String code, String message) {
                        retrieverOrderListener.onRetrieveFail(code, message);
                    }
                });
    }

    /**
     * Enjoy SDK是否初始化成功
     *
     * @return true为初始化成功,false为没有初始化成功
     */
    default boolean enjoyIsInit() {
        // Asks the class directly rather than going through getInstance().
        return EnjoyGlobal.isInit();
    }

    /**
     * Enjoy SDK 是否开启了Debug
     *
     * @return true 开启了Debug，false 没有开启Debug
     */
    default boolean enjoyIsDebug() {
        return EnjoyGlobal.getInstance().isDebug();
    }

    /**
     * 异步查询产品信息
     *
     * @param getSkuDetailListener 查询产品信息返回
     * @param skus                 SKU码(可多个)
     */
    default void enjoyGetSkuDetail(UnityGetSkuDetailListener getSkuDetailListener, String... skus) {
        // Copies the varargs into a list in call order, e.g. ("a", "b") gives ["a", "b"]; calling
        // with no SKUs passes an empty list to the SDK.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < skus.length; i++) {
            list.add(skus[i]);
        }
        EnjoyGlobal.getInstance().getSkuDetail(list, new GetSkuDetailListener() {
            @Override
            public void onGetSkuSuccess(List<SkuDetails> skuDetailsList) {

                // All SKU details are collected into one list and sent as a single JSON array in
                // one callback, e.g. two products give "[{...},{...}]".
                List<Map<String, Object>> res = new ArrayList<>();
                for (int i = 0; i < skuDetailsList.size(); i++) {
                    Map<String, Object> map = new HashMap<>();
                    SkuDetails skuDetails = skuDetailsList.get(i);
                    map.put("sku", skuDetails.getSku());
                    map.put("priceCurrencyCode", skuDetails.getPriceCurrencyCode());
                    map.put("price", skuDetails.getPrice());
                    map.put("title", skuDetails.getTitle());
                    map.put("description", skuDetails.getDescription());
                    map.put("originalPrice", skuDetails.getOriginalPrice());
                    map.put("originalPriceAmountMicros", skuDetails.getOriginalPriceAmountMicros());
                    map.put("priceAmountMicros", skuDetails.getPriceAmountMicros());
                    map.put("type", skuDetails.getType());
                    res.add(map);

                }
                getSkuDetailListener.onGetSkuSuccess(new Gson().toJson(res));
            }

            @Override
            public void onGetSkuFailed(String message) {
                // The SDK reports a failure here with only a message, so Unity gets no error code
                // for this call.
                getSkuDetailListener.onGetSkuFailed(message);
            }
        });
    }

    /**
     * 购买(可重载,不传入extra参数)
     *
     * @param activity                 此购买依赖的Activity
     * @param sku                      要购买的产品SKU
     * @param developerPayload         透传字段
     * @param userMark                 前端传入由SDK服务端校验的userMark
     * @param unityBuyProductListener 购买返回
     */
    default void enjoyProductPay(Activity activity, String sku, String developerPayload, String userMark, UnityBuyProductListener unityBuyProductListener) {
        // This overload is the same purchase with a null extra.
        enjoyProductPay(activity, sku, developerPayload, userMark, null, unityBuyProductListener);
    }

    /**
     * 购买
     *
     * @param activity                 此购买依赖的Activity
     * @param sku                      要购买的产品SKU
     * @param developerPayload         透传字段
     * @param userMark                 前端传入由SDK服务端校验的userMark
     * @param extra                    透传字段，不参与运算
     * @param unityBuyProductListener 购买返回
     */
    default void enjoyProductPay(Activity activity, String sku, String developerPayload, String userMark, String extra, UnityBuyProductListener unityBuyProductListener) {
        // The SDK takes developerPayload before sku, while this method takes sku first; both sides
        // must be kept in step if either order changes.
        EnjoyGlobal.getInstance().productPay(activity, developerPayload, sku, userMark, extra, new BuyProductListener() {
            @Override
            public void onBuySuccess(Purchase purchase) {

                // Builds the same keys as the order-query map except "sku", so Unity code that
                // reads sku from a purchase result will not find it.
                Map<String, Object> map = new HashMap<>();
                map.put("txId", purchase.getTxId());
                map.put("userMark", purchase.getUsermark());
                map.put("orderId", purchase.getOrderId());
                map.put("purchaseTime", purchase.getPurchaseTime());
                map.put("developerPayload", purchase.getDeveloperPayload());
                map.put("signature", purchase.getSignature());
                unityBuyProductListener.onBuySuccess(new Gson().toJson(map));
            }

            @Override
            public void onBuyFailed(String code, String message) {
                unityBuyProductListener.onBuyFailed(code, message);
            }

            @Override
            public void onUserCancelled() {
                // Cancellation is kept apart from failure and carries no code or message.
                unityBuyProductListener.onUserCancelled();
            }
        });
    }

}
