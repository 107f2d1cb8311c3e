/*
 * Collects an account name, the current password and a new password typed twice, checks them
 * locally, then asks EnjoyGlobal to change the password while a loading dialog covers the screen.
 * Success shows a confirmation toast and closes the dialog. Failure keeps the dialog open and
 * shows the returned message and code, so the user can retry. Every dismissal clears all four
 * fields, so a reused instance always opens empty.
 */
package link.enjoy.global.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import link.enjoy.global.ChangePasswordCallback;
import link.enjoy.global.EnjoyGlobal;

class ChangePasswordDialog extends Dialog implements View.OnClickListener {

    private EnjoyGlobal instance;
    private final EditText mEtAccount;
    private final EditText mEtPassword;
    private final EditText mEtPasswordNew;
    private final EditText mEtPasswordNewAgain;
    /**
     * The dialog's own loading overlay, created once with it and shown around each change request.
     */
    private LoadingDialog loadingDialog;

    public ChangePasswordDialog(Activity context, EnjoyGlobal instance) {
        super(context, R.style.dialog_style);
        this.instance = instance;
        setContentView(R.layout.sdk_editpwd);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        //获取对应控件
        findViewById(R.id.cannel_login).setOnClickListener(this);
        findViewById(R.id.edit_btn).setOnClickListener(this);
        mEtAccount = (EditText) findViewById(R.id.user_edit);
        mEtPassword = (EditText) findViewById(R.id.password_edit);
        mEtPasswordNew = (EditText) findViewById(R.id.npwd_edit);
        mEtPasswordNewAgain = (EditText) findViewById(R.id.npwd_edit2);
        loadingDialog = new LoadingDialog(context);

        // Clearing on dismiss rather than only on success also wipes partly typed passwords when
        // the user cancels.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mEtAccount.setText("");
                mEtPassword.setText("");
                mEtPasswordNew.setText("");
                mEtPasswordNewAgain.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons and dispatches on the clicked view's id.
        int id = v.getId();
        if (id == R.id.cannel_login) {
            dismiss();
        } else if (id == R.id.edit_btn) {
            // All four fields must have text. Whitespace-only input counts as filled, because
            // TextUtils.isEmpty checks only for null or zero length.
            if (TextUtils.isEmpty(mEtAccount.getText().toString())
                    || TextUtils.isEmpty(mEtPassword.getText().toString())
                    || TextUtils.isEmpty(mEtPasswordNew.getText().toString())
                    || TextUtils.isEmpty(mEtPasswordNewAgain.getText().toString())) {
                Toast.makeText(getContext(), getContext().getString(R.string.input_error), Toast.LENGTH_SHORT).show();
            } else {
                // A mismatched confirmation is rejected before any request is made; the comparison
                // is exact and case-sensitive.
                if (!mEtPasswordNewAgain.getText().toString().equals(mEtPasswordNew.getText().toString())) {
                    Toast.makeText(getContext(), getContext().getString(R.string.new_passwords_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Shown before the call and dismissed in both callback branches, so each request
                // has a matching dismiss.
                loadingDialog.show();
                // The confirmation field is sent as the new password; the check above guarantees
                // it equals the new-password field.
                instance.changePassword(mEtAccount.getText().toString(), mEtPassword.getText().toString(), mEtPasswordNewAgain.getText().toString(), new ChangePasswordCallback() {
                    @Override
                    public void onChangePasswordSuccess() {
                        loadingDialog.dismiss();
                        Toast.makeText(getContext(), getContext().getString(R.string.change_success), Toast.LENGTH_SHORT).show();
                        dismiss();
                    }

                    @Override
                    public void onChangePasswordFail(String errorCode, String errorDesc) {
                        loadingDialog.dismiss();
                        Toast.makeText(getContext(), errorDesc + "(" + errorCode + ")", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
