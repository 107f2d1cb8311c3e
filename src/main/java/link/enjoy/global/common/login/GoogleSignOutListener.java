/*
 * Drops the shared Google client when sign-out finishes, successful or not.
 */
package link.enjoy.global.common.login;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class GoogleSignOutListener implements OnCompleteListener<Void> {
    @Override
    public void onComplete(Task<Void> task) {
        GoogleLoginHelper.client = null;
    }
}
