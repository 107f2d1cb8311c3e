/*
 * Entry point of the login SDK, kept as a static singleton along with a static Activity that the
 * request methods use. initialization must run first: it fills LoginConfig and, if the Facebook
 * SDK is present and an app id is configured, initializes Facebook; getInstance throws until then.
 * Each login method hands a request to AuthApi with a result handler that, on success, stores the
 * User in UserSession, which isLogin, getUserToken and logout read or clear. Google and Facebook
 * flows can leave the app through an activity for result, so the host must forward
 * onActivityResult here to finish them.
 */
package link.enjoy.global.common.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.regex.Pattern;

import link.enjoy.global.base.ClassUtil;
import link.enjoy.global.base.util.LogUtil;
import link.enjoy.global.base.util.net.HttpRequestCallBack;

public class CommonLogin {

    /**
     * Replaced on every initialization call, even after the singleton exists; loginWithEnjoy,
     * changePassword, enjoyUserSignUp, loginWithAnonymous and logout all use it.
     */
    public static Activity activity;
    public static CommonLogin instance;

    public static CommonLogin getInstance() {
        // Throws rather than creating the instance, so callers must run initialization first.
        if (instance == null) {
            throw new NullPointerException("EnjoyGlobal not initialized");
        }

        return instance;
    }

    /**
     * Lazy setup with a double check: only the first call, made while instance is null, configures
     * LoginConfig and Facebook. Later calls only swap the stored activity and return the existing
     * instance.
     */
    public static CommonLogin initialization(Activity activity, String appid, String appKey, String secret, String configStr) {
        CommonLogin.activity = activity;
        if (instance == null) {
            synchronized (CommonLogin.class) {
                if (instance == null) {
                    // Note the crossing: appKey goes to clientKey and the secret argument goes to
                    // appId.
                    LoginConfig.getInstance().clientKey = appKey;
                    LoginConfig.getInstance().appId = secret;
                    // setFacebookId ignores its argument, so appid has no effect here; the
                    // Facebook id comes from the FaceBookAppId key of configStr.
                    LoginConfig.getInstance().setFacebookId(appid);
                    // configStr must hold a JSON object; the LoginConfig getters used just below
                    // read GoogleClientId and FaceBookAppId from it.
                    LoginConfig.getInstance().config = new Gson().fromJson(configStr, JsonObject.class);
                    LogUtil.e("EnjoyGlobal", "CommonLogin initialization. =====");
                    LogUtil.e("EnjoyGlobal", "CommonLogin GoogleClientId：" + LoginConfig.getInstance().getGoogleClientId());
                    LogUtil.e("EnjoyGlobal", "CommonLogin FacebookId：" + LoginConfig.getInstance().getFacebookAppId());
                    instance = new CommonLogin();
                    // Facebook is only initialized when its SDK class exists and a non-empty
                    // FaceBookAppId is configured, so apps without that library still work.
                    if (ClassUtil.classIsExist("com.facebook.FacebookSdk") && !TextUtils.isEmpty(LoginConfig.getInstance().getFacebookAppId())) {
                        FacebookSdk.setApplicationId(LoginConfig.getInstance().getFacebookAppId());
                        FacebookSdk.sdkInitialize(activity);
                    }
                }
            }
        }
        return instance;

    }

    /**
     * Works before initialization; it toggles Facebook SDK debug output when that library is
     * present, and the shared LogUtil flag.
     */
    public static void setDebug(boolean isDebug) {
        if (ClassUtil.classIsExist("com.facebook.FacebookSdk")) {
            FacebookSdk.setIsDebugEnabled(isDebug);
        }
        LogUtil.isDebug = isDebug;
    }

    /**
     * EnjoyGlobal SDK - login with Enjoy Account
     *
     * @param username account
     * @param password account password
     */
    public void loginWithEnjoy(String username, String password, LoginResultCallback callback) {
        // Both fields must be non-empty; otherwise failure code -1 with a localized message is
        // reported locally and no request is sent.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            AuthApi.loginWithAccount(activity, "enjoy", username, password, new EnjoyLoginCallback(callback));
        } else {
            callback.onLoginFailed("-1", activity.getString(R.string.sign_up_error_msg_empty));
        }


    }

    /**
     * EnjoyGlobal SDK - logout
     */
    public void logout() {
        // Google sign-out is asynchronous, and GoogleSignOutListener drops the client when it
        // finishes. Facebook logout and clearing the session happen at once, so isLogin returns
        // false right away.
        if (GoogleLoginHelper.client != null) GoogleLoginHelper.client.signOut().addOnCompleteListener(activity, new GoogleSignOutListener());
        LoginManager.getInstance().logOut();
        UserSession.getInstance().loginData = null;
    }

    /**
     * EnjoyGlobal SDK - check user login status
     *
     * @return User logged in
     */
    public boolean isLogin() {
        User loginData = UserSession.getInstance().loginData;
        // A stored user without an access token counts as logged out.
        return loginData != null && loginData.accessToken != null;
    }

    /**
     * EnjoyGlobal SDK - get user access_token
     *
     * @return user access_token
     */
    public String getUserToken() {
        User loginData = UserSession.getInstance().loginData;

        // Returns an empty string when no one is logged in.
        if (loginData == null) {
            return "";
        } else {
            return loginData.accessToken.token;
        }
    }





    /**
     * Stores login data obtained elsewhere, in the same shape the login callbacks parse, but it
     * stamps no token creation times and notifies no callback.
     */
    public void platformLoginSuccess(JsonObject platformLoginData) {
        User user = new Gson().fromJson(platformLoginData, User.class);
        user.appUser.accessToken = user.accessToken.token;
        UserSession.getInstance().loginData = user;
    }

    /**
     * EnjoyGlobal SDK  - login with Facebook
     *
     * @param activity For third-party authorized return
     */
    public void loginWithFacebook(Activity activity, LoginResultCallback callback) {
        if (ClassUtil.classIsExist("com.facebook.login.LoginManager")) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();

            // Set before either branch because FacebookLoginHelper reports the server exchange
            // through this static field in both. FacebookLoginCallback keeps its own copy for
            // cancel and error.
            FacebookLoginHelper.callback = callback;

            // With no usable cached token, a fresh CallbackManager is registered and the Facebook
            // login UI starts, with its result arriving through onActivityResult. A valid cached
            // token skips the UI and goes straight to the server exchange.
            if (accessToken == null || accessToken.isExpired()) {
                FacebookLoginHelper.callbackManager = CallbackManager.Factory.create();
                LoginManager.getInstance().registerCallback(FacebookLoginHelper.callbackManager, new FacebookLoginCallback(activity, callback));
                LoginManager.getInstance()
                        .logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
            } else {
                LogUtil.e("FacebookLogin", "current access token is valid");
                FacebookLoginHelper.loginWithFacebookToken(activity, accessToken.getToken());
            }


        } else {
            // Code 10 is shared with the Google branch for a missing SDK.
            callback.onLoginFailed("10", "Must add FacebookLogin SDK");
        }

    }

    /**
     * EnjoyGlobal SDK  -login with Google
     *
     * @param activity For third-party calls to authorized returns
     */
    public void loginWithGoogle(Activity activity, LoginResultCallback callback) {
        if (ClassUtil.classIsExist("com.google.android.gms.auth.api.signin.GoogleSignIn")) {
            // Without a GoogleClientId no id token can be requested, so this fails with -5 before
            // any Google API is touched.
            if (TextUtils.isEmpty(LoginConfig.getInstance().getGoogleClientId())) {
                callback.onLoginFailed("-5", "GoogleClientId Not Configured.");
            } else {
                // Kept in static fields because the result may come later, through
                // onActivityResult or GoogleLoginCallback, and GoogleLoginCallback clears the
                // callback when it is done.
                GoogleLoginHelper.context = activity.getApplicationContext();
                GoogleLoginHelper.loginCallback = callback;

                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestIdToken(LoginConfig.getInstance().getGoogleClientId())
                        .build();

                GoogleLoginHelper.client = GoogleSignIn.getClient(activity, gso);

                // Three paths in order. A cached, unexpired account is exchanged at once.
                // Otherwise silentSignIn is tried, and if that fails GoogleSignInListener opens
                // the interactive screen with request code 10896.
                GoogleSignInAccount alreadyLoggedIn = GoogleSignIn.getLastSignedInAccount(activity);

                if (alreadyLoggedIn != null && !alreadyLoggedIn.isExpired()) {
                    LogUtil.e("GoogleLogin", alreadyLoggedIn.toString());
                    GoogleLoginHelper.loginWithGoogleToken(activity, alreadyLoggedIn.getIdToken());
                } else {
                    GoogleLoginHelper.client.silentSignIn().addOnCompleteListener(new GoogleSignInListener(activity));
                }
            }
        } else {
            callback.onLoginFailed("10", "Must add GoogleSign SDK");
        }

    }

    /**
     * EnjoyGlobal SDK  - Change password
     */
    public void changePassword(String account, String oldPassword, String newPassword, ChangePasswordResultCallback callback) {
        // The new password must be 8 to 16 characters of letters, digits or the listed punctuation
        // and currency signs. For example, abc12345 passes, while abc123 (6 characters) fails with
        // 9003 and sends no request.
        if (!TextUtils.isEmpty(newPassword) && Pattern.matches("^[0-9a-zA-Z.,?!':…~@;\"/()_\\-+=`^#*%&\\\\\\[\\]<>{}\\|·¡¿$¥£€]{8,16}$", newPassword)) {
            AuthApi.changePassword(activity, account, oldPassword, newPassword, new HttpRequestCallBack() {
                @Override
                public void onResponse(JsonObject json) {
                    if (callback != null) {
                        callback.onChangePasswordSuccess();
                    }
                }

                @Override
                public void onError(String code, String error) {
                    super.onError(code, error);
                    if (callback != null) {
                        callback.onChangePasswordFail(code, error);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onChangePasswordFail("9003", "new password format wrong");
            }
        }

    }

    public void enjoyUserSignUp(String username, String password, SignUpResultCallback callback) {
        // Checked in order, username first. A username starts with a letter followed by 5 to 17
        // letters, digits or underscores, 6 to 18 characters in all: a12345 passes, and 1abcde
        // fails with 9001. The password rule matches changePassword and fails with 9002.
        if (TextUtils.isEmpty(username) || !Pattern.matches("^[a-zA-Z][0-9a-zA-Z_]{5,17}$", username)) {
            callback.onSignUpFail("9001", "username format wrong");
        } else if (TextUtils.isEmpty(password) || !Pattern.matches("^[0-9a-zA-Z.,?!':…~@;\"/()_\\-+=`^#*%&\\\\\\[\\]<>{}\\|·¡¿$¥£€]{8,16}$", password)) {
            callback.onSignUpFail("9002", "password format wrong");
        } else {
            AuthApi.signUp(activity, username, password, new HttpRequestCallBack() {
                @Override
                public void onResponse(JsonObject json) {
                    callback.onSignUpSuccess();
                }

                @Override
                public void onError(String code, String error) {
                    super.onError(code, error);
                    callback.onSignUpFail(code, error);
                }
            });
        }
    }

    public void loginWithAnonymous(final LoginResultCallback callback) {
        // A guest login sends an empty token to the platform login endpoint.
        AuthApi.loginWithPlatform(activity, "android_guest", "", new AnonymousLoginCallback(callback));
    }

    /**
     * Google/Facebook login result processing
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10896 is the request code that GoogleSignInListener uses to start the interactive Google
        // sign-in.
        if (requestCode == 10896) {
            LogUtil.e("GoogleLogin", "onActivityResult resultCode: " + resultCode);
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    LogUtil.e("GoogleLogin", account.toString());
                    GoogleLoginHelper.loginWithGoogleToken(GoogleLoginHelper.context, account.getIdToken());
                } else {
                    GoogleLoginHelper.loginCallback.onLoginFailed("-5", "account is null");
                }
            } catch (ApiException e) {
                e.printStackTrace();
                if (GoogleLoginHelper.loginCallback != null) {
                    // The Google status code becomes the failure code, and the callback is cleared
                    // so a later result cannot fire it again.
                    GoogleLoginHelper.loginCallback.onLoginFailed(String.valueOf(e.getStatusCode()), e.getLocalizedMessage());
                    GoogleLoginHelper.loginCallback = null;
                }
            }

        }

        // Runs for every request code, 10896 included, so Facebook's CallbackManager can pick out
        // its own results. It is null when no Facebook login is pending, because
        // FacebookLoginCallback clears it after each outcome.
        LogUtil.e("FacebookLogin", "onActivityResult resultCode: " + resultCode);
        if (FacebookLoginHelper.callbackManager != null) {
            FacebookLoginHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }


}
