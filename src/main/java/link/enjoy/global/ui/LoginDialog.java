/*
 * Login screen that offers account-and-password login plus any other providers that EnjoyGlobal's
 * supported list enables. Every provider call gets a proxy callback that records the outcome
 * before forwarding it to the caller's LoginCallback. When the dialog is shown with the persisted
 * auto-login checkbox on, it fills in the stored username and password from a JSON preference. If
 * a last login type is also stored, it opens AutoLoginDialog, whose countdown replays a click on
 * that provider's button. Successful logins save the login type, and for account login also the
 * credentials when auto-login is on; every outcome closes the dialog. The register and
 * change-password dialogs are created on first use and reused afterwards.
 */
package link.enjoy.global.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import link.enjoy.global.EnjoyGlobal;
import link.enjoy.global.LoginCallback;
import link.enjoy.global.base.AppUserBean;
import link.enjoy.global.base.util.SharedPreferencesUtils;

class LoginDialog extends Dialog implements View.OnClickListener, RegisterDialog.RegisterListener {

    private Activity activity;
    private EnjoyGlobal enjoyGlobal;
    private LoginCallback loginCallback;
    private boolean showGuestLogin;
    /**
     * Mirrors the checkbox. onClick and the success proxy read it to decide whether credentials
     * are staged and saved.
     */
    private boolean isAutoLogin = true;
    private final EditText mEtUserName;
    private final EditText mEtPassword;
    private final CheckBox mCbAutoLogin;
    private final TextView mTvSetting;
    private final Button mBtnLogin;
    private final TextView mTvRegister;
    private final TextView mTvGuestLogin;
    private final TextView mTvFacebookLogin;
    private final ImageView mCloseBtn;
    private final TextView mTvGoogleLogin;
    private final TextView mTvPlatformLogin;
    private LoadingDialog loadingDialog;
    private RegisterDialog registerDialog;
    private ChangePasswordDialog changePasswordDialog;
    /**
     * Holds the credentials to be saved as JSON. The "auto_login" preference replaces it on each
     * show, and it is checked for null before use.
     */
    private Map<String, String> accountMap = new HashMap<>();
    private AutoLoginDialog autoLoginDialog;
    /**
     * Set just before each provider call and read by the success proxy, so the saved type belongs
     * to the most recent click.
     */
    private String loginType;
    /**
     * Copied from the "last_login_type" preference just before the countdown dialog opens; it
     * decides which button onLogin replays.
     */
    private String lastLoginType;
    private AutoLoginDialog.AutoLoginListener autoLoginListener = new AutoLoginDialog.AutoLoginListener() {
        @Override
        public void onLogin() {
            // Replays the saved provider by clicking its button, so the same onClick path and
            // proxy run as for a real tap. The account button is clicked unconditionally; the
            // others are clicked only if still visible, since the supported list decides
            // visibility. An unrecognized value does nothing.
            switch (lastLoginType) {
                case "enjoy":
                    mBtnLogin.performClick();
                    break;
                case "guest":
                    if (mTvGuestLogin.getVisibility() == View.VISIBLE) {
                        mTvGuestLogin.performClick();
                    }
                    break;
                case "facebook":
                    if (mTvFacebookLogin.getVisibility() == View.VISIBLE) {
                        mTvFacebookLogin.performClick();
                    }
                    break;
                case "google":
                    if (mTvGoogleLogin.getVisibility() == View.VISIBLE) {
                        mTvGoogleLogin.performClick();
                    }
                    break;
                case "platform":
                    if (mTvPlatformLogin.getVisibility() == View.VISIBLE) {
                        mTvPlatformLogin.performClick();
                    }
                    break;
            }
        }

        @Override
        public void onCancel() {
            // Cancelling the countdown forgets the provider so the next show does not start it
            // again. The stored credentials and the checkbox stay as they are.
            SharedPreferencesUtils.remove(getContext(), "last_login_type", false);
        }
    };

    public LoginDialog(Activity activity, EnjoyGlobal enjoyGlobal, LoginCallback loginCallback, boolean showGuestLogin) {
        super(activity, R.style.dialog_style);
        setContentView(R.layout.sdk_login);
        // The listener field is set by its initializer before the constructor body runs, so it is
        // already non-null when handed over here.
        autoLoginDialog = new AutoLoginDialog(activity, autoLoginListener);
        this.activity = activity;
        this.enjoyGlobal = enjoyGlobal;
        this.loginCallback = loginCallback;
        this.showGuestLogin = showGuestLogin;
        mEtUserName = (EditText) findViewById(R.id.username_edit);
        mEtPassword = (EditText) findViewById(R.id.password_edit);
        mCbAutoLogin = (CheckBox) findViewById(R.id.auto_login);
        mTvSetting = (TextView) findViewById(R.id.setting);
        mBtnLogin = (Button) findViewById(R.id.login_btn);
        mTvRegister = (TextView) findViewById(R.id.register_btn);
        mTvGuestLogin = (TextView) findViewById(R.id.guest_login);
        mTvFacebookLogin = (TextView) findViewById(R.id.fb_login);
        mCloseBtn = (ImageView) findViewById(R.id.ib_close);
        mTvGoogleLogin = (TextView) findViewById(R.id.gplus_login);
        mTvPlatformLogin = (TextView) findViewById(R.id.platform_login);
        loadingDialog = new LoadingDialog(activity);
        // The back key does not close the dialog; only the close button ends it, and that reports
        // a cancel to the caller.
        setCancelable(false);
        initView();
    }

    private void initView() {
        mBtnLogin.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mTvSetting.setOnClickListener(this);
        mTvGuestLogin.setOnClickListener(this);
        mTvFacebookLogin.setOnClickListener(this);
        mTvGoogleLogin.setOnClickListener(this);
        mTvPlatformLogin.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);

        // The account fields, the setting link and the register link are all controlled by the
        // single "enjoy" entry.
        mTvSetting.setVisibility(enjoyGlobal.getSupportedLogin().contains("enjoy") ? View.VISIBLE : View.GONE);
        mEtPassword.setVisibility(enjoyGlobal.getSupportedLogin().contains("enjoy") ? View.VISIBLE : View.GONE);
        mEtUserName.setVisibility(enjoyGlobal.getSupportedLogin().contains("enjoy") ? View.VISIBLE : View.GONE);
        mBtnLogin.setVisibility(enjoyGlobal.getSupportedLogin().contains("enjoy") ? View.VISIBLE : View.GONE);
        mTvRegister.setVisibility(enjoyGlobal.getSupportedLogin().contains("enjoy") ? View.VISIBLE : View.GONE);

        mTvGoogleLogin.setVisibility(enjoyGlobal.getSupportedLogin().contains("google") ? View.VISIBLE : View.GONE);
        mTvFacebookLogin.setVisibility(enjoyGlobal.getSupportedLogin().contains("facebook") ? View.VISIBLE : View.GONE);
        // The guest button needs both the "android_guest" entry and the showGuestLogin flag;
        // EnjoyGlobalUI always passes true for the flag.
        mTvGuestLogin.setVisibility(enjoyGlobal.getSupportedLogin().contains("android_guest") && showGuestLogin ? View.VISIBLE : View.GONE);
        mTvPlatformLogin.setVisibility(enjoyGlobal.getSupportedLogin().contains("platform") ? View.VISIBLE : View.GONE);

        // The module name picks the platform button's label and icon from three known values, each
        // with its own string and drawable.
        if (enjoyGlobal.getSupportedLogin().contains("platform")) {
            int img = 0;
            if (enjoyGlobal.getModuleName().equals("MARKET_HUAWEI")) {
                mTvPlatformLogin.setText(R.string.huawei);
                img = R.drawable.sdk_huawei;
            } else if (enjoyGlobal.getModuleName().equals("MARKET_MI")) {
                mTvPlatformLogin.setText(R.string.xiaomi);
                img = R.drawable.sdk_mi;
            } else if (enjoyGlobal.getModuleName().equals("MARKET_AMAZON")) {
                mTvPlatformLogin.setText(R.string.amazon);
                img = R.drawable.sdk_amazon;
            }

            Drawable drawable = activity.getResources().getDrawable(img);
            // setCompoundDrawables draws nothing without bounds, so the icon is sized to its
            // intrinsic dimensions and placed above the text.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mTvPlatformLogin.setCompoundDrawables(null, drawable, null, null);
        }

        // Restores the checkbox from "is_auto_login", which defaults to true when it has never
        // been set.
        mCbAutoLogin.setChecked((boolean) SharedPreferencesUtils.getParam(getContext(), "is_auto_login", false, true));
        isAutoLogin = mCbAutoLogin.isChecked();
        // Unchecking also deletes the last login type, so the countdown is not offered again.
        // Checking it again does not bring that value back.
        mCbAutoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAutoLogin = isChecked;
                SharedPreferencesUtils.setParam(getContext(), "is_auto_login", false, isChecked);
                if (!isChecked) {
                    SharedPreferencesUtils.remove(getContext(), "last_login_type", false);
                }
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // Read on every show rather than in the constructor, so values saved by an earlier
                // successful login appear when the same dialog is shown again.
                final String autoLogin = (String) SharedPreferencesUtils.getParam(getContext(), "auto_login", false, "");
                if (!TextUtils.isEmpty(autoLogin)) {
                    accountMap = new Gson().fromJson(autoLogin, new TypeToken<Map<String, String>>() {
                    }.getType());
                }
                // Both prefilling and the countdown require the checkbox to be on. The fields are
                // filled only when both "username" and "password" keys exist.
                if (mCbAutoLogin.isChecked()) {
                    if (accountMap != null) {
                        if (accountMap.containsKey("username") && accountMap.containsKey("password")) {
                            mEtUserName.setText(accountMap.get("username"));
                            mEtPassword.setText(accountMap.get("password"));
                        }
                    }

                    final String autoLoginType = (String) SharedPreferencesUtils.getParam(getContext(), "last_login_type", false, "");
                    // The countdown appears only when a type is stored, and only successful logins
                    // store one.
                    if (!TextUtils.isEmpty(autoLoginType)) {
                        lastLoginType = autoLoginType;
                        autoLoginDialog.show();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_btn) {
            loadingDialog.show();
            // With auto-login on, the typed values are only staged here; the success proxy writes
            // them later. With it off, the stored credentials are removed immediately, before the
            // result arrives.
            if (isAutoLogin) {
                if (accountMap == null) {
                    accountMap = new HashMap<>();
                }
                accountMap.put("username", mEtUserName.getText().toString());
                accountMap.put("password", mEtPassword.getText().toString());
            } else {
                SharedPreferencesUtils.remove(getContext(), "auto_login", false);
            }
            loginType = "enjoy";
            // Passing true marks this as account login, the only case in which the proxy may store
            // credentials.
            enjoyGlobal.loginWithEnjoy(mEtUserName.getText().toString(), mEtPassword.getText().toString(), getLoginCallbackProxy(true));
        } else if (id == R.id.register_btn) {
            if (registerDialog == null) {
                // Created on first click with this dialog as its listener, so a successful
                // registration fills in the login fields.
                registerDialog = new RegisterDialog(activity, enjoyGlobal, this);
            }
            registerDialog.show();
        } else if (id == R.id.setting) {
            if (changePasswordDialog == null) {
                changePasswordDialog = new ChangePasswordDialog(activity, enjoyGlobal);
            }
            changePasswordDialog.show();
        } else if (id == R.id.guest_login) {
            loadingDialog.show();
            loginType = "guest";
            // Passing false means no credentials are stored for guest or third-party logins; only
            // the login type is saved.
            enjoyGlobal.loginWithAnonymous(getLoginCallbackProxy(false));
        } else if (id == R.id.fb_login) {
            loadingDialog.show();
            loginType = "facebook";
            enjoyGlobal.loginWithFacebook(activity, getLoginCallbackProxy(false));
        } else if (id == R.id.gplus_login) {
            loadingDialog.show();
            loginType = "google";
            enjoyGlobal.loginWithGoogle(activity, getLoginCallbackProxy(false));
        } else if (id == R.id.platform_login) {
            loadingDialog.show();
            loginType = "platform";
            enjoyGlobal.loginWithPlatform(getLoginCallbackProxy(false));
        } else if (id == R.id.ib_close) {
            // Closes first, then reports code "-9" with "User cancel" to the caller.
            dismiss();
            loginCallback.onLoginFailed("-9", "User cancel");
        }
    }

    /**
     * Wraps the caller's callback. On success it stores the data, forwards the user, and closes
     * the loading overlay and this dialog. On failure it closes both before forwarding, so the
     * caller must call showLogin again to retry.
     */
    private LoginCallback getLoginCallbackProxy(final boolean isEnjoy) {
        return new LoginCallback() {
            @Override
            public void onLoginSuccess(AppUserBean user) {
                if (isEnjoy) {
                    if (isAutoLogin) {
                        String data = new Gson().toJson(accountMap);
                        SharedPreferencesUtils.setParam(getContext(), "auto_login", false, data);
                    }
                }
                // The login type is saved on every success whatever the checkbox says; on show,
                // the countdown still requires the checkbox to be on.
                SharedPreferencesUtils.setParam(getContext(), "last_login_type", false, loginType);
                loginCallback.onLoginSuccess(user);
                loadingDialog.dismiss();
                dismiss();
            }

            @Override
            public void onLoginFailed(String errorCode, String message) {
                loadingDialog.dismiss();
                dismiss();
                loginCallback.onLoginFailed(errorCode, message);
            }
        };
    }

    @Override
    public void onRegisterSuccess(String username, String password) {
        mEtUserName.setText(username);
        mEtPassword.setText(password);
    }
}
