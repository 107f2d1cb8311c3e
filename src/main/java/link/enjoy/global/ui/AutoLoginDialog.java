/*
 * Shows a non-cancelable countdown dialog that calls the listener's onLogin and closes five
 * seconds after it appears, unless the user presses the cancel view first. Showing the window
 * starts both the wave animation and the timer, and every dismissal stops both. The listener's two
 * callbacks are the only way the user's choice reaches the caller.
 */
package link.enjoy.global.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

class AutoLoginDialog extends Dialog {

    private final WaveView mWaveView;
    private final TextView mAutoLoginText;
    private ObjectAnimator animator;
    /**
     * Counts down 5000 ms in 1000 ms steps. Each tick writes the remaining whole seconds into the
     * label through integer division, so 3999 ms left shows 3.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (mAutoLoginText != null) {
                mAutoLoginText.setText(String.format(getContext().getString(R.string.login_auto_signing), millisUntilFinished/1000));
            }
        }

        @Override
        public void onFinish() {
            // The dialog only closes here when a listener is present; without one it stays open
            // after the countdown ends.
            if (autoLoginListener != null) {
                autoLoginListener.onLogin();
                dismiss();
            }
        }
    };
    private AutoLoginListener autoLoginListener;

    public AutoLoginDialog(Context context, AutoLoginListener autoLoginListener) {
        super(context, R.style.dialog_style);
        this.autoLoginListener = autoLoginListener;
        setContentView(R.layout.auto_login_dialog);
        mWaveView = (WaveView) findViewById(R.id.wave_view);

        mAutoLoginText = (TextView) findViewById(R.id.tv_auto_login);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Stops the timer and the animation on every dismissal, whether it came from the countdown
        // or from the cancel view, so no further tick updates the label after the dialog closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                countDownTimer.cancel();
                countDownTimer = null;
                animator.cancel();
            }
        });

        // Reports onCancel and then dismisses; the dismiss listener cancels the timer before it
        // can reach onFinish.
        findViewById(R.id.cannel_auto_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoLoginListener.onCancel();
                AutoLoginDialog.this.dismiss();
            }
        });

        // The timer and animation begin only once the window is actually shown, not at
        // construction.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                startAnim();
                countDownTimer.start();
            }
        });
    }

    /**
     * 启动波浪平移动画
     */
    public void startAnim() {
        // ObjectAnimator sets the view's waveShiftRatio property by name through reflection, from
        // 0 to 1 every second, repeating forever at constant speed. WaveView therefore needs a
        // matching setter.
        animator = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * onLogin is called when the countdown finishes; onCancel is called when the user stops it.
     */
    public interface AutoLoginListener {
        void onLogin();
        void onCancel();
    }
}
