/*
 * Handles the outcome of a silent Google sign-in. A successful task with an account sends its id
 * token to the server exchange. A failed task opens the interactive sign-in screen with request
 * code 10896, which CommonLogin.onActivityResult handles. A successful task with a null account
 * does nothing, so no callback fires.
 */
package link.enjoy.global.common.login;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import link.enjoy.global.base.util.LogUtil;

public final class GoogleSignInListener implements OnCompleteListener<GoogleSignInAccount> {

    public final Activity activity;

    public GoogleSignInListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<GoogleSignInAccount> task) {
        if (task.isSuccessful()) {
            if (task.getResult() != null) {
                LogUtil.e("GoogleLogin", task.getResult().toString());
                GoogleLoginHelper.loginWithGoogleToken(activity, task.getResult().getIdToken());
            }
        } else {
            Intent signInIntent = GoogleLoginHelper.client.getSignInIntent();
            activity.startActivityForResult(signInIntent, 10896);
        }
    }
}
