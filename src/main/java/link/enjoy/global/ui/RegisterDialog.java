/*
 * Shows a sign-up form that checks its three text fields locally and, when they pass, sends the
 * account and password to EnjoyGlobal's sign-up call while a loading dialog is shown. On success
 * the caller's RegisterListener receives the entered credentials before the dialog closes; on
 * failure a toast shows the server message with its error code. However the dialog is dismissed,
 * its dismiss listener clears all three fields.
 */
package link.enjoy.global.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import link.enjoy.global.EnjoyGlobal;
import link.enjoy.global.SignUpCallback;

class RegisterDialog extends Dialog implements View.OnClickListener {
    private final EditText mEtPasswordNewAgain;
    private final EditText mEtPassword;
    private final EditText mEtAccount;

    /**
     * Receives the account and password exactly as typed, called once sign-up has succeeded.
     */
    public interface RegisterListener {
        void onRegisterSuccess(String account, String password);
    }

    private EnjoyGlobal instance;
    private RegisterListener registerListener;
    private LoadingDialog loadingDialog;

    public RegisterDialog(Activity activity, EnjoyGlobal instance, RegisterListener registerListener) {
        super(activity, R.style.dialog_style);
        this.instance = instance;
        this.registerListener = registerListener;
        setContentView(R.layout.sdk_reg);
        // Back key and outside taps do not close the dialog, leaving the cancel button and a
        // successful sign-up as the ways the shown code dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.cannel_login).setOnClickListener(this);
        findViewById(R.id.signup_button).setOnClickListener(this);
        mEtAccount = (EditText) findViewById(R.id.reg_username_edit);
        mEtPassword = (EditText) findViewById(R.id.reg_password_edit);
        mEtPasswordNewAgain = (EditText) findViewById(R.id.reg_password_edit_2);

        loadingDialog = new LoadingDialog(activity);

        // Clearing the fields here rather than in each branch means a reopened dialog starts empty
        // whether it closed by cancel or by success.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mEtAccount.setText("");
                mEtPassword.setText("");
                mEtPasswordNewAgain.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cannel_login:
                dismiss();
                break;
            case R.id.signup_button:
                // All three fields must be non-empty before the confirmation is compared with the
                // password; an empty field or a mismatch only shows a toast and keeps the dialog
                // open.
                if (TextUtils.isEmpty(mEtAccount.getText().toString())
                        || TextUtils.isEmpty(mEtPassword.getText().toString())
                        || TextUtils.isEmpty(mEtPasswordNewAgain.getText().toString())) {
                    Toast.makeText(getContext(), getContext().getString(R.string.input_error), Toast.LENGTH_SHORT).show();
                } else if (!mEtPasswordNewAgain.getText().toString().equals(mEtPassword.getText().toString())) {
                    Toast.makeText(getContext(), getContext().getString(R.string.new_passwords_error), Toast.LENGTH_SHORT).show();
                } else {
                    // The loading dialog is dismissed in both callbacks, so it stays up until the
                    // sign-up call reports back.
                    loadingDialog.show();
                    instance.enjoyUserSignUp(mEtAccount.getText().toString(), mEtPassword.getText().toString(), new SignUpCallback() {
                        @Override
                        public void onSignUpSuccess() {
                            loadingDialog.dismiss();
                            // The fields are read before dismiss() below, because the dismiss
                            // listener empties them.
                            registerListener.onRegisterSuccess(mEtAccount.getText().toString(), mEtPassword.getText().toString());
                            Toast.makeText(getContext(), getContext().getString(R.string.reg_success), Toast.LENGTH_SHORT).show();
                            dismiss();
                        }

                        @Override
                        public void onSignUpFail(String errorNo, String message) {
                            loadingDialog.dismiss();
                            // Every branch shows the same text, the server message followed by the
                            // code in parentheses; for example, message "x" with code 9001 becomes
                            // "x(9001)".
                            if (errorNo.equals("9002")) {
                                Toast.makeText(getContext(), message + "(" + errorNo + ")", Toast.LENGTH_SHORT).show();
                            } else if (errorNo.equals("9001")) {
                                Toast.makeText(getContext(), message + "(" + errorNo + ")", Toast.LENGTH_SHORT).show();
                            } else if (errorNo.equals("1031")) {
                                Toast.makeText(getContext(), message + "(" + errorNo + ")", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), message + "(" + errorNo + ")", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
        }
    }
}
