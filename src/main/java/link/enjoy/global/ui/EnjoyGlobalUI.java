/*
 * Static entry points for the login UI. showLogin opens the login dialog with guest login allowed.
 * logout signs out and deletes the stored credentials and last login type, so the next login
 * dialog neither fills in fields nor offers the auto-login countdown. Both throw a
 * RuntimeException if EnjoyGlobal has not been initialized.
 */
package link.enjoy.global.ui;

import android.app.Activity;

import link.enjoy.global.EnjoyGlobal;
import link.enjoy.global.LoginCallback;
import link.enjoy.global.base.util.SharedPreferencesUtils;

public class EnjoyGlobalUI {


    public static void showLogin(Activity activity, LoginCallback loginCallback) {
        if (!EnjoyGlobal.isInit()) {
            throw new RuntimeException("EnjoyGlobal must initialization first");
        }
        EnjoyGlobal enjoyGlobal = EnjoyGlobal.getInstance();
        LoginDialog loginDialog = new LoginDialog(activity, enjoyGlobal, loginCallback,true);
        loginDialog.show();
    }

    public static void logout(Activity activity){
        if (!EnjoyGlobal.isInit()) {
            throw new RuntimeException("EnjoyGlobal must initialization first");
        }
        EnjoyGlobal enjoyGlobal = EnjoyGlobal.getInstance();
        enjoyGlobal.logout();
        // The "is_auto_login" checkbox preference is left as it is; only the saved account and the
        // provider are dropped.
        SharedPreferencesUtils.remove(activity, "auto_login", false);
        SharedPreferencesUtils.remove(activity, "last_login_type", false);
    }
}
