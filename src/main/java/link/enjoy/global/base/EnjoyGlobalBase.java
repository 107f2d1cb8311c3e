/*
 * Abstract entry point of the SDK, which concrete store modules extend with SKU lookup, purchase,
 * subscription and platform login. The constructor reads app id, secret, market and the Base64
 * config from the manifest through MetaUtil into AppInfo and validates them. It then sets up
 * CommonLogin when that class is available, starts the advertising-id fetch, posts the app-start
 * report and creates TimeHelper for usage tracking. The login, sign-up and password methods
 * forward to commonLogin and adapt its callbacks, failing with code "10" when the login class is
 * missing; logout and onActivityResult then do nothing.
 */
package link.enjoy.global.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import link.enjoy.global.base.util.LogUtil;
import link.enjoy.global.base.util.SharedPreferencesUtils;
import link.enjoy.global.common.login.AppUser;
import link.enjoy.global.common.login.ChangePasswordResultCallback;
import link.enjoy.global.common.login.CommonLogin;
import link.enjoy.global.common.login.LoginResultCallback;
import link.enjoy.global.common.login.SignUpResultCallback;

public abstract class EnjoyGlobalBase {

    /**
     * Kept for the background advertising-id fetch, which needs a Context.
     */
    private Activity activity;

    /**
     * Stays null when the login class is absent; every use below sits behind the same class check.
     */
    protected CommonLogin commonLogin;

    public abstract void getSkuDetail(List<String> skuList, GetSkuDetailListenerBase getSkuDetailListener, int type);

    public abstract void getSkuDetail(List<String> idList, GetSkuDetailListenerBase getSkuDetailListener);

    public abstract void queryPurchases(RetrieveOrderListenerBase retrieveOrderListener);

    public abstract void productPay(Activity activity, String developerPayload, SkuDetails skuDetails, String usermark, String serverId, BuyProductListenerBase buyProductListener);

    public abstract void loginWithPlatform(LoginCallbackBase loginListener);

    public abstract void querySubscription(SubscriptionQueryListenerBase subscriptionQueryListener);

    public abstract boolean isSupportSubscription();

    public EnjoyGlobalBase(Activity activity, boolean isDebug) {

        this.activity = activity;

        AppInfo.getInstance().setAppId(MetaUtil.getAppId(activity));
        AppInfo.getInstance().setSecret(MetaUtil.getSecret(activity));
        AppInfo.getInstance().setMarket(MetaUtil.getMarket(activity));
        // AppInfo is filled before the checks below, so a failed check still leaves these values
        // set.
        AppInfo.getInstance().setConfig(new Gson().fromJson(MetaUtil.getConfig(activity), JsonObject.class));


        // Checks run in the order appId, secret, config. The first empty one throws, so later
        // steps such as the app-start report never run.
        if (TextUtils.isEmpty(AppInfo.getInstance().getAppId())) {
            throw new RuntimeException("Initialization Failed. appId isEmpty");
        } else if (TextUtils.isEmpty(AppInfo.getInstance().getSecret())) {
            throw new RuntimeException("Initialization Failed. secret isEmpty");
        } else if (TextUtils.isEmpty((MetaUtil.getConfig(activity)))) {
            throw new RuntimeException("Initialization Failed. config isEmpty");
        }

        if (ClassUtil.classIsExist("link.enjoy.global.common.login.CommonLogin")) {
            // The login module receives the same market, app id, secret and decoded config that
            // AppInfo holds.
            commonLogin = CommonLogin.initialization(activity, AppInfo.getInstance().getMarket(), AppInfo.getInstance().getAppId(), AppInfo.getInstance().getSecret(), MetaUtil.getConfig(activity));
        }

        getAdsId();
        setDebug(isDebug);

        // This report runs after AppInfo is filled, since getCommonParams reads app id, secret and
        // market from it.
        Api.appStart(activity);
        // TimeHelper registers itself for activity lifecycle callbacks in its constructor, so no
        // reference to it is kept here.
        new TimeHelper(activity);

    }

    /**
     * Fetches the advertising id on a new thread, because the Play services call blocks, and
     * stores it under google_ads_id for getCommonParams. On any caught failure nothing is stored,
     * and a value stored earlier remains.
     */
    private void getAdsId() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
                    String id = adInfo.getId();
                    SharedPreferencesUtils.setParam(activity, "google_ads_id", false, id);
                } catch (IOException e) {
                    // Unrecoverable error connecting to Google Play services.
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    // Google Play services is not available entirely.
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same list as getSupportedLogin, serialized by Gson as a JSON array of strings.
     */
    public String getSupportedLoginJson() {
        return new Gson().toJson(getSupportedLogin());
    }

    /**
     * Returns the login types that are both listed in the config and usable in this build, in the
     * fixed order enjoy, android_guest, google, facebook, whatever the config order. For example,
     * config ["facebook","enjoy"] without the Facebook LoginManager class gives ["enjoy"]. Without
     * the CommonLogin class the list is empty.
     */
    public List<String> getSupportedLogin() {
        List<String> listAll = getLoginTypes();


        List<String> list = new ArrayList<>();

        if (ClassUtil.classIsExist("link.enjoy.global.common.login.CommonLogin")) {

            if (listAll.contains("enjoy")) {
                list.add("enjoy");
            }
            if (listAll.contains("android_guest")) {
                list.add("android_guest");
            }
            if (listAll.contains("google") && ClassUtil.classIsExist("com.google.android.gms.auth.api.signin.GoogleSignIn")) {
                list.add("google");
            }
            if (listAll.contains("facebook") && ClassUtil.classIsExist("com.facebook.login.LoginManager")) {
                list.add("facebook");
            }
        }
        return list;
    }

    /**
     * Reads the config's LoginArray member, which must be a JSON array of strings; each element is
     * converted with getAsString.
     */
    protected List<String> getLoginTypes() {

        List<String> list = new ArrayList<>();
        JsonArray arr = AppInfo.getInstance().getConfig().get("LoginArray").getAsJsonArray();
        for (int i = 0; i < arr.size(); i++) {
            list.add(arr.get(i).getAsString());
        }
        return list;
    }

    /**
     * The module name is the market value read from the manifest.
     */
    public String getModuleName() {
        return AppInfo.getInstance().getMarket();
    }

    /**
     * Wraps the login module's AppUser in an AppUserBean for the caller; failure codes and
     * messages pass through unchanged.
     */
    public void loginWithGoogle(final Activity activity, final LoginCallbackBase loginCallback) {
        if (ClassUtil.classIsExist("link.enjoy.global.common.login.CommonLogin")) {
            commonLogin.loginWithGoogle(activity, new LoginResultCallback() {
                @Override
                public void onLoginSuccess(AppUser appUser) {
                    loginCallback.onLoginSuccess(new AppUserBean(appUser));
                }

                @Override
                public void onLoginFailed(String code, String msg) {
                    loginCallback.onLoginFailed(code, msg);
                }
            });
        } else {
            loginCallback.onLoginFailed("10", "Must add Global-Login-Plugin");
        }
    }

    /**
     * Same wrapping as loginWithGoogle, but through the Facebook flow of the login module.
     */
    public void loginWithFacebook(final Activity activity, final LoginCallbackBase loginCallback) {
        if (ClassUtil.classIsExist("link.enjoy.global.common.login.CommonLogin")) {
            commonLogin.loginWithFacebook(activity, new LoginResultCallback() {
                @Override
                public void onLoginSuccess(AppUser appUser) {
                    loginCallback.onLoginSuccess(new AppUserBean(appUser));
                }

                @Override
                public void onLoginFailed(String code, String msg) {
                    loginCallback.onLoginFailed(code, msg);
                }
            });
        } else {
            loginCallback.onLoginFailed("10", "Must add Global-Login-Plugin");
        }
    }

    /**
     * Anonymous login needs no Activity; results are wrapped like the other login methods.
     */
    public void loginWithAnonymous(final LoginCallbackBase loginCallback) {
        if (ClassUtil.classIsExist("link.enjoy.global.common.login.CommonLogin")) {
            commonLogin.loginWithAnonymous(new LoginResultCallback() {
                @Override
                public void onLoginSuccess(AppUser appUser) {
                    loginCallback.onLoginSuccess(new AppUserBean(appUser));
                }

                @Override
                public void onLoginFailed(String code, String msg) {
                    loginCallback.onLoginFailed(code, msg);
                }
            });
        } else {
            loginCallback.onLoginFailed("10", "Must add Global-Login-Plugin");
        }
    }

    public void loginWithEnjoy(final String username, final String password, final LoginCallbackBase loginCallback) {
        // Empty input fails at once with code -1, before the plugin check, so no login call is
        // made.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            loginCallback.onLoginFailed("-1", "Username or password not nullable");
            return;
        }
        if (ClassUtil.classIsExist("link.enjoy.global.common.login.CommonLogin")) {
            commonLogin.loginWithEnjoy(username, password, new LoginResultCallback() {
                @Override
                public void onLoginSuccess(AppUser appUser) {
                    loginCallback.onLoginSuccess(new AppUserBean(appUser));
                }

                @Override
                public void onLoginFailed(String code, String msg) {
                    loginCallback.onLoginFailed(code, msg);
                }
            });
        } else {
            loginCallback.onLoginFailed("10", "Must add Global-Login-Plugin");
        }
    }

    /**
     * Unlike loginWithEnjoy, an empty username or password is passed to the login module
     * unchecked.
     */
    public void enjoyUserSignUp(final String username, final String password, final SignUpCallbackBase signUpCallback) {
        if (ClassUtil.classIsExist("link.enjoy.global.common.login.CommonLogin")) {
            commonLogin.enjoyUserSignUp(username, password, new SignUpResultCallback() {
                @Override
                public void onSignUpSuccess() {
                    signUpCallback.onSignUpSuccess();
                }

                @Override
                public void onSignUpFail(String code, String msg) {
                    signUpCallback.onSignUpFail(code, msg);
                }
            });
        } else {
            signUpCallback.onSignUpFail("10", "Must add Global-Login-Plugin");
        }
    }

    /**
     * Hands activity results to the login module; without the login class they are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ClassUtil.classIsExist("link.enjoy.global.common.login.CommonLogin")) {
            commonLogin.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * LogUtil.isDebug is static, so the flag applies to the whole process, not only to this
     * instance.
     */
    public void setDebug(boolean isDebug) {
        if (ClassUtil.classIsExist("link.enjoy.global.common.login.CommonLogin")) {
            CommonLogin.setDebug(isDebug);
        }
        LogUtil.isDebug = isDebug;
    }

    /**
     * Without the login class this does nothing and reports nothing.
     */
    public void logout() {
        if (ClassUtil.classIsExist("link.enjoy.global.common.login.CommonLogin")) {
            commonLogin.logout();
        }
    }

    /**
     * Account and both passwords are passed unchanged; the result callback is adapted to
     * ChangePasswordCallbackBase.
     */
    public void changePassword(String account, String oldPassword, String newPassword, final ChangePasswordCallbackBase changePasswordCallback) {
        if (ClassUtil.classIsExist("link.enjoy.global.common.login.CommonLogin")) {
            commonLogin.changePassword(account, oldPassword, newPassword, new ChangePasswordResultCallback() {
                @Override
                public void onChangePasswordSuccess() {
                    changePasswordCallback.onChangePasswordSuccess();
                }

                @Override
                public void onChangePasswordFail(String code, String msg) {
                    changePasswordCallback.onChangePasswordFail(code, msg);
                }
            });
        } else {
            changePasswordCallback.onChangePasswordFail("10", "Must add Global-Login-Plugin");
        }
    }

    /**
     * Reads the shared static flag last set through setDebug.
     */
    public boolean isDebug() {
        return LogUtil.isDebug;
    }
}
