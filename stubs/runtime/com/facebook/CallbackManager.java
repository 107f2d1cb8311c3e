/*
 * Stand-in for the Facebook SDK (com.facebook), whose androidx dependencies no reachable registry
 * serves: only the members the SDK calls.
 * Turns the login screen's result into the registered callback's onSuccess, onCancel or onError.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public final class CallbackManager {

    /** Extras of the login screen's result: the user who logged in, or the error it met. */
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_ERROR = "error";
    private static final long TOKEN_LIFETIME = 60L * 24 * 60 * 60 * 1000;

    private FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
            return false;
        }
        if (data != null && data.hasExtra(EXTRA_ERROR)) {
            callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
        } else if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra(EXTRA_USER_ID)) {
            callback.onCancel();
        } else {
            // The token is built locally from the app id and user id and lasts 60 days; the
            // Facebook SDK takes its token from Facebook's login result.
            AccessToken token = new AccessToken(FacebookSdk.getApplicationId() + ":" + data.getStringExtra(EXTRA_USER_ID),
                    System.currentTimeMillis() + TOKEN_LIFETIME);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        }
        return true;
    }
}
