/*
 * Provides one entry point for login, product lookup, purchase and event tracking. It picks a
 * store-specific backend at startup and forwards calls to it. Builder.build() runs initialization,
 * which probes for optional module classes in a fixed order and keeps the first match as the
 * shared static backend. Every instance method then delegates to that backend. Login and purchase
 * listeners are wrapped so the optional Track module records user ids and purchases. Product
 * details fetched through getSkuDetail are cached per instance, letting productPay by id skip a
 * lookup.
 */
package link.enjoy.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.enjoy.global.amazon.GlobalAmazon;
import link.enjoy.global.base.AppUserBean;
import link.enjoy.global.base.ClassUtil;
import link.enjoy.global.base.EnjoyGlobalBase;
import link.enjoy.global.base.GlobalConfig;
import link.enjoy.global.base.InitCallback;
import link.enjoy.global.base.LoginCallbackBase;
import link.enjoy.global.base.Purchase;
import link.enjoy.global.base.SkuDetails;
import link.enjoy.global.base.SubscriptionQueryListenerBase;
import link.enjoy.global.base.util.LogUtil;
import link.enjoy.global.bazaar.GlobalBazaar;
import link.enjoy.global.catappult.GlobalCatappult;
import link.enjoy.global.custom.GlobalCustom;
import link.enjoy.global.game.EnjoyGame;
import link.enjoy.global.google.GlobalGoogle;
import link.enjoy.global.huawei.GlobalHuaWei;
import link.enjoy.global.oppo.GlobalOppo;
import link.enjoy.global.safe.EnjoySafetyNet;
import link.enjoy.global.samsung.GlobalSamsung;
import link.enjoy.global.track.Track;
import link.enjoy.global.transsion.GlobalTranssion;
import link.enjoy.global.vivo.GlobalVivo;
import link.enjoy.global.xiaomi.GlobalXiaoMi;
import link.enjoy.global.yandex.GlobalYandex;
import link.enjoy.mediation.EnjoyMediation;

public class EnjoyGlobal {

  private static final String TAG = "GlobalGoogle";


  /**
   * Despite the name, this holds the application context taken in initialization, not an Activity;
   * the login proxy passes it to Track.setUserId.
   */
  public static Context activity;
  /**
   * Backend chosen in initialization; it stays null when no store module matched, so instance
   * methods depend on build() having succeeded.
   */
  private static EnjoyGlobalBase enjoyGlobalBase;
  private static EnjoyGlobal instance;
  /**
   * Both getSkuDetail overloads fill this cache, keyed by sku; a later result for the same sku
   * replaces the earlier one.
   */
  private Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
  /**
   * Set only when the Track class exists; every tracking call checks it for null and does nothing
   * otherwise.
   */
  private static Track track;

  /**
   * Throws instead of returning null, so callers must first run Builder.build() with a store
   * module present.
   */
  public static EnjoyGlobal getInstance() {
    if (!isInit()) {
      throw new NullPointerException("GlobalGoogle not initialized");
    }
    return instance;
  }

  /**
   * Runs on every build() call. Track is re-initialized each time, but the backend is chosen only
   * the first time, under a class lock with a second null check so that concurrent builds create
   * one instance.
   */
  private static EnjoyGlobal initialization(Activity activity, boolean isDebug) {
    EnjoyGlobal.activity = activity.getApplicationContext();
    Log.i(TAG, "EnjoyGlobal sdk version:" + GlobalConfig.SDK_VERSION_NAME);
    Log.i(TAG, "EnjoyGlobal sdk version Code:" + GlobalConfig.SDK_VERSION_CODE);
    if (ClassUtil.classIsExist("link.enjoy.global.track.Track")) {
      track = Track.initialization(activity);
    }

    if (instance == null) {
      synchronized (EnjoyGlobal.class) {
        if (instance == null) {
          instance = new EnjoyGlobal();
          // The first class found wins, so if both the Huawei and Google modules are bundled,
          // Huawei is used. Vivo is detected through its payment SDK class instead of a wrapper
          // class.
          if (ClassUtil.classIsExist("link.enjoy.global.huawei.GlobalHuaWei")) {
            enjoyGlobalBase = new GlobalHuaWei(activity, isDebug);
          } else if (ClassUtil.classIsExist("link.enjoy.global.google.GlobalGoogle")) {
            enjoyGlobalBase = new GlobalGoogle(activity, isDebug);
          } else if (ClassUtil.classIsExist("link.enjoy.global.oppo.GlobalOppo")) {
            enjoyGlobalBase = new GlobalOppo(activity, isDebug);
          } else if (ClassUtil.classIsExist("link.enjoy.global.amazon.GlobalAmazon")) {
            enjoyGlobalBase = new GlobalAmazon(activity, isDebug);
          } else if (ClassUtil.classIsExist("link.enjoy.global.xiaomi.GlobalXiaoMi")) {
            enjoyGlobalBase = new GlobalXiaoMi(activity, isDebug);
          } else if (ClassUtil.classIsExist("link.enjoy.global.samsung.GlobalSamsung")) {
            enjoyGlobalBase = new GlobalSamsung(activity, isDebug);
          } else if (ClassUtil.classIsExist("link.enjoy.global.custom.GlobalCustom")) {
            enjoyGlobalBase = new GlobalCustom(activity, isDebug);
          } else if (ClassUtil.classIsExist("link.enjoy.global.transsion.GlobalTranssion")) {
            enjoyGlobalBase = new GlobalTranssion(activity, isDebug);
          }else if (ClassUtil.classIsExist("link.enjoy.global.catappult.GlobalCatappult")) {
            enjoyGlobalBase = new GlobalCatappult(activity, isDebug);
          }else if (ClassUtil.classIsExist("link.enjoy.global.yandex.GlobalYandex")) {
            enjoyGlobalBase = new GlobalYandex(activity, isDebug);
          }else if (ClassUtil.classIsExist("link.enjoy.global.bazaar.GlobalBazaar")) {
            enjoyGlobalBase = new GlobalBazaar(activity, isDebug);
          }else if (ClassUtil.classIsExist("com.vivo.unionpay.sdk.open.VivoUnionSDK")) {
            enjoyGlobalBase = new GlobalVivo(activity, isDebug);
          }
          else {
            // With no store module present, build() returns null and isInit() stays false.
            instance = null;
          }
          // Lifecycle callbacks are registered only with the first successful instance, so
          // repeated build() calls do not add duplicates.
          if (instance != null) {
            registerActivityLifecycle(activity);
          }
        }
      }
    }

    return instance;
  }

  private static void registerActivityLifecycle(Activity activity) {
    activity.getApplication()
      .registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override public void onActivityStarted(Activity activity) {

        }

        // On each resume, reports app activation to Facebook only when its logger class is bundled
        // and its SDK was initialized; any exception is printed and ignored so the resume
        // continues.
        @Override public void onActivityResumed(Activity activity) {
          if (ClassUtil.classIsExist("com.facebook.appevents.AppEventsLogger")
            && FacebookSdk.isInitialized()) {
            try {
              AppEventsLogger.activateApp(activity.getApplication());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }

        @Override public void onActivityPaused(Activity activity) {

        }

        @Override public void onActivityStopped(Activity activity) {

        }

        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override public void onActivityDestroyed(Activity activity) {

        }
      });
  }

  public static boolean isInit() {
    return instance != null;
  }

  public String getSupportedLoginJson() {
    return enjoyGlobalBase.getSupportedLoginJson();
  }

  public List<String> getSupportedLogin() {
    return enjoyGlobalBase.getSupportedLogin();
  }

  public String getModuleName() {
    return enjoyGlobalBase.getModuleName();
  }

  /**
   * Each login method wraps the caller's callback through getLoginCallbackProxy so Track learns
   * the user id on success.
   */
  public void loginWithPlatform(LoginCallback callback) {
    enjoyGlobalBase.loginWithPlatform(getLoginCallbackProxy(callback));
  }

  public void loginWithGoogle(Activity activity, LoginCallback callback) {
    enjoyGlobalBase.loginWithGoogle(activity, getLoginCallbackProxy(callback));
  }

  public void loginWithFacebook(Activity activity, LoginCallback callback) {
    // Only the Facebook path catches exceptions; if the backend call throws, the callback may
    // never be invoked.
    try {
      enjoyGlobalBase.loginWithFacebook(activity, getLoginCallbackProxy(callback));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void loginWithAnonymous(LoginCallback callback) {
    enjoyGlobalBase.loginWithAnonymous(getLoginCallbackProxy(callback));
  }

  public void loginWithEnjoy(String account, String password,
    LoginCallback callback) {
    enjoyGlobalBase.loginWithEnjoy(account, password, getLoginCallbackProxy(callback));
  }

  /**
   * Sign-up and password change pass the callback straight through, so Track is not told about the
   * user here.
   */
  public void enjoyUserSignUp(String account, String password,
    SignUpCallback callback) {
    enjoyGlobalBase.enjoyUserSignUp(account, password, callback);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    enjoyGlobalBase.onActivityResult(requestCode, resultCode, data);
  }

  public boolean isDebug() {
    return enjoyGlobalBase.isDebug();
  }

  public void setDebug(boolean debug) {
    enjoyGlobalBase.setDebug(debug);
  }

  public void logout() {
    enjoyGlobalBase.logout();
  }

  public void changePassword(String account, String oldPassword, String newPassword,
    ChangePasswordCallback callback) {
    enjoyGlobalBase.changePassword(account, oldPassword, newPassword, callback);
  }

  public void trackEvent( Context context,String name, Map<String, Object> params) {
    // The event is dropped without notice when Track is not bundled.
    if (track != null) {
      track.trackEvent(context, name, params);
    }
  }


public void queryPurchases(RetrieveOrderListener listener){
  enjoyGlobalBase.queryPurchases(listener);
}

public void querySubscription(SubscriptionQueryListenerBase listener){
  enjoyGlobalBase.querySubscription(listener);
}

  public void getSkuDetail(List<String> productIds, GetSkuDetailListener listener) {
    // Wraps the listener so every returned detail is cached by sku before the list is handed on
    // unchanged; failures pass through without touching the cache.
    enjoyGlobalBase.getSkuDetail(productIds, new GetSkuDetailListener() {
      @Override public void onGetSkuSuccess(List<SkuDetails> skuDetails) {
        for (SkuDetails details : skuDetails) {
          skuDetailsMap.put(details.getSku(), details);
        }
        listener.onGetSkuSuccess(skuDetails);
      }

      @Override public void onGetSkuFailed(String errorMsg) {
        listener.onGetSkuFailed(errorMsg);
      }
    });
  }

  /**
   * Same caching as the overload above, with a type value passed on to the backend; productPay
   * uses types 0 and 2.
   */
  public void getSkuDetail(List<String> productIds, GetSkuDetailListener listener, int type) {
    enjoyGlobalBase.getSkuDetail(productIds, new GetSkuDetailListener() {
      @Override public void onGetSkuSuccess(List<SkuDetails> skuDetails) {
        for (SkuDetails details : skuDetails) {
          skuDetailsMap.put(details.getSku(), details);
        }
        listener.onGetSkuSuccess(skuDetails);
      }

      @Override public void onGetSkuFailed(String errorMsg) {
        listener.onGetSkuFailed(errorMsg);
      }
    }, type);
  }


  public void productPay(Activity activity, String developerPayload, String productId,
      String userId, BuyProductListener listener) {
    // Forwards with a null serverId.
    productPay(activity,developerPayload,productId,userId,null,listener);
  }

  public boolean isSupportSubscription(){
   return enjoyGlobalBase.isSupportSubscription();
  }

  /**
   * Resolves a product id to SkuDetails before paying. A cache hit pays at once. Otherwise it
   * queries type 0, then type 2, and reports code 90 if neither returns a first entry whose sku
   * equals the id. Example: for id coin_100 not yet cached, a type 0 query returning an empty list
   * falls through to type 2. If that query returns coin_100 first, payment starts and the entry is
   * now cached.
   */
  public void productPay(Activity activity, String developerPayload, String productId,String userId,String serverId, BuyProductListener listener) {
    if (skuDetailsMap.containsKey(productId)) {
      SkuDetails skuDetails = skuDetailsMap.get(productId);
      LogUtil.v(EnjoyGlobal.class.getSimpleName(), "EnjoyGlobal productPay:run");
      productPay(activity, developerPayload, skuDetails,userId,serverId,listener);
    } else {
      LogUtil.v(EnjoyGlobal.class.getSimpleName(), "EnjoyGlobal productPay:getSkuDetail");
      List<String> productIds = new ArrayList<>();
      productIds.add(productId);
      getSkuDetail(productIds, new GetSkuDetailListener() {
        @Override public void onGetSkuSuccess(List<SkuDetails> skuDetails) {
          // Only the first returned entry is checked; a match elsewhere in the list is ignored and
          // leads to the type 2 query.
          if (skuDetails != null && skuDetails.size() > 0
            && skuDetails.get(0).getSku().equals(productId)) {
            productPay(activity, developerPayload, skuDetails.get(0),userId,serverId, listener);
          } else {
            queryForType2();
          }
        }

        @Override public void onGetSkuFailed(String errorMsg) {
          LogUtil.v(EnjoyGlobal.class.getSimpleName(), "EnjoyGlobal productPay:onGetSkuFailed(0)");
          queryForType2();
        }

        private void queryForType2() {
          getSkuDetail(productIds, new GetSkuDetailListener() {
            @Override public void onGetSkuSuccess(List<SkuDetails> skuDetails) {
              if (skuDetails != null && skuDetails.size() > 0
                  && skuDetails.get(0).getSku().equals(productId)) {
                productPay(activity, developerPayload, skuDetails.get(0),userId,serverId,listener);
              } else {
                listener.onBuyFailed("90", "Not found " + productId + " goods");
                LogUtil.v(EnjoyGlobal.class.getSimpleName(),
                    "EnjoyGlobal productPay:onGetSkuFailed(2)");
              }
            }

            @Override public void onGetSkuFailed(String errorMsg) {
              listener.onBuyFailed("90", "Not found " + productId + " goods" + errorMsg);
              LogUtil.v(EnjoyGlobal.class.getSimpleName(),
                  "EnjoyGlobal productPay:onGetSkuFailed(2)");
            }
          }, 2);
        }
      }, 0);
    }
  }

  public void productPay(Activity activity, String developerPayload, SkuDetails skuDetails,String userId,String serverId,
    BuyProductListener listener) {
    // The listener is required because the wrapper below calls it on every outcome.
    if (listener == null) {
      throw new NullPointerException("BuyProductListenerBase Can not be null!");
    }
    enjoyGlobalBase.productPay(activity, developerPayload, skuDetails, userId,serverId, new BuyProductListener() {
    @Override
      public void onBuySuccess(Purchase purchase) {
        // The caller is notified before the purchase is tracked, and the sku passed to Track comes
        // from ClassHelper.getTrackSku.
        listener.onBuySuccess(purchase);
        if (track != null) {
          track.trackPurchase(activity, ClassHelper.getTrackSku(skuDetails));
        }
      }

      @Override public void onBuyFailed(String errorCode, String errorMsg) {
        listener.onBuyFailed(errorCode, errorMsg);
      }

      @Override public void onUserCancelled() {
        listener.onUserCancelled();
      }
    });
  }

  /**
   * Track.setUserId runs before the caller's callback. Any exception from it is printed and
   * swallowed, so the success still reaches the caller; failures skip tracking.
   */
  private LoginCallbackBase getLoginCallbackProxy(LoginCallback loginCallback) {
    return new LoginCallback() {
      @Override public void onLoginSuccess(AppUserBean appUserBean) {
        try {
          if (track != null) {
            track.setUserId(activity, appUserBean.loginType, appUserBean.unid);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        loginCallback.onLoginSuccess(appUserBean);
      }

      @Override public void onLoginFailed(String errorCode, String errorMsg) {
        loginCallback.onLoginFailed(errorCode, errorMsg);
      }
    };
  }

  /**
   * These shorter overloads fill a missing developerPayload, userId or serverId with null, and all
   * of them end in the six-argument SkuDetails variant.
   */
  public void productPay(Activity activity, String developerPayload, SkuDetails skuDetails,
      String userId, BuyProductListener listener) {
    productPay(activity, developerPayload, skuDetails, userId, null, listener);
  }

  public void productPay(Activity activity, String developerPayload, SkuDetails skuDetails,
      BuyProductListener listener) {
    productPay(activity, developerPayload, skuDetails, null, null, listener);
  }

  public void productPay(Activity activity, SkuDetails skuDetails, String userId,
      BuyProductListener listener) {
    productPay(activity, null, skuDetails, userId, null, listener);
  }

  public void productPay(Activity activity, SkuDetails skuDetails, BuyProductListener listener) {
    productPay(activity, null, skuDetails, null, null, listener);
  }

  /**
   * Collects the activity and debug flag for build(); initGame and initMediation start their
   * modules immediately when called, not at build time.
   */
  public static class Builder {

    private Activity activity;
    private boolean isDebug = false;

    public Builder(Activity activity) {
      this.activity = activity;
    }

    /**
     * Pushes the flag to each optional module right away; the store backend receives it only when
     * build() runs.
     */
    public Builder setDebug(boolean debug) {
      isDebug = debug;
      if (ClassUtil.classIsExist("link.enjoy.mediation.EnjoyMediation")) {
        EnjoyMediation.setDebug(debug);
      }
      if (ClassUtil.classIsExist("link.enjoy.global.track.Track")) {
        Track.setDebug(debug);
      }
      if (ClassUtil.classIsExist("link.enjoy.global.safe.EnjoySafetyNet")) {
        EnjoySafetyNet.setDebug(debug);
      }
      if (ClassUtil.classIsExist("link.enjoy.global.game.EnjoyGame")) {
        EnjoyGame.setDebug(debug);
      }
      return this;
    }

    public Builder initGame(InitCallback<String> callback) {
      if (ClassUtil.classIsExist("link.enjoy.global.game.EnjoyGame")) {
        EnjoyGame.initialization(activity, callback);
      }
      return this;
    }

    public Builder initMediation() {
      if (ClassUtil.classIsExist("link.enjoy.mediation.EnjoyMediation")) {
        EnjoyMediation.init(activity);
      }
      return this;
    }

    /**
     * May return null when no store module class is found; later calls return the existing
     * instance even if the debug flag differs.
     */
    public EnjoyGlobal build() {
      return EnjoyGlobal.initialization(activity, isDebug);
    }
  }
}
