/*
 * Android activity for a Unity host. It sets up the SDK as soon as it is created and passes every
 * activity result on to the EnjoyGlobal singleton after the framework has handled it.
 */
package link.enjoy.global.unity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import link.enjoy.global.EnjoyGlobal;

/**
 * Unity版本的Activity
 *
 */
public class EnjoyGlobalUnityActivity extends Activity implements IEnjoyGlobalUnity {

    private static final String TAG = "EnjoyUnityActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the interface's default setup directly, so an override of enjoyGlobalCreate in
        // this class or a subclass is not used here.
        IEnjoyGlobalUnity.super.enjoyGlobalCreate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EnjoyGlobal.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
