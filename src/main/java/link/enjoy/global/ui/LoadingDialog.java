/*
 * Non-cancelable overlay that runs a looping wave animation while visible. onStart builds and
 * starts a new animator each time the dialog starts, and onStop cancels it, so each show and
 * dismiss pair runs exactly one animation.
 */
package link.enjoy.global.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.animation.LinearInterpolator;

class LoadingDialog extends Dialog {

    private final WaveView mWaveView;
    private ObjectAnimator animator;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.loading_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mWaveView = (WaveView) findViewById(R.id.wave_view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startAnim();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the animator created by the most recent onStart; onStart always runs first, so
        // the field is set by the time onStop runs.
        animator.cancel();
    }

    /**
     * 启动波浪平移动画
     */
    public void startAnim() {
        // Replaces the field with a new animator on each call, which moves waveShiftRatio from 0
        // to 1 once per second without end.
        animator = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }
}
