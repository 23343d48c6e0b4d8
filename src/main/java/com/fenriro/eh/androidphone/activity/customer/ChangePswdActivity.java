/*
 * Lets the signed-in user change their password. initViews loads the stored user record and keeps
 * the confirm button enabled only while all three fields hold non-blank text. A tap on the button
 * runs checkInput, which checks the lengths and that the two new entries match; if they pass,
 * modifyPswd sends the old and new passwords with the user's token and employee id. On success the
 * screen closes, and on failure it stays open and shows the server's message. findIds must run
 * before initViews, because the listeners and checkBtn read the views that findIds stores.
 */
package com.fenriro.eh.androidphone.activity.customer;

import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenriro.eh.androidphone.R;
import com.fenriro.eh.androidphone.finals.ProjectConstant;
import com.fenriro.eh.androidphone.framework.BaseActivity;
import com.fenriro.eh.androidphone.framework.THApplication;
import com.fenriro.eh.androidphone.framework.net.BaseError;
import com.fenriro.eh.androidphone.framework.net.NetCallback;
import com.fenriro.eh.androidphone.framework.util.DialogUtil;
import com.fenriro.eh.androidphone.framework.util.KeyboardUtil;
import com.fenriro.eh.androidphone.framework.util.SPUtil;
import com.fenriro.eh.androidphone.model.BaseBean;
import com.fenriro.eh.androidphone.model.UserBean;
import com.fenriro.eh.androidphone.net.NetAPIs;

import retrofit2.Call;

public class ChangePswdActivity extends BaseActivity {
    private EditText et_old_pswd;
    private EditText et_new_pswd;
    private EditText et_pswd_again;
    private TextView tv_confirm;
    /**
     * Read once in initViews from shared storage. If it is null, modifyPswd returns at once, so a
     * tap that passes validation does nothing.
     */
    private UserBean.Data user;

    public ChangePswdActivity() {
        super(R.layout.act_my_change_password);
    }

    @Override
    public void findIds() {
        et_old_pswd = (EditText) findViewById(R.id.et_old_pswd);
        et_new_pswd = (EditText) findViewById(R.id.et_new_pswd);
        et_pswd_again = (EditText) findViewById(R.id.et_pswd_again);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
    }

    @Override
    public void initViews() {
        initTitle("修改密码");
        user = (UserBean.Data) SPUtil.getObjectFromShare(ChangePswdActivity.this, ProjectConstant.KEY_USERINFO);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkInput()) {
                    // The keyboard is hidden only after validation passes, so after a failed check
                    // it stays open for corrections.
                    KeyboardUtil.hideKeyboard(ChangePswdActivity.this, et_pswd_again);
                    modifyPswd();
                }
            }
        });

        // Sets the button state before anything is typed. With three empty fields this disables
        // the button until each one has content.
        tv_confirm.setEnabled(checkBtn());

        et_old_pswd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each of the three watchers re-checks all three fields, so clearing any single
                // field disables the button again.
                tv_confirm.setEnabled(checkBtn());
            }
        });

        et_new_pswd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_confirm.setEnabled(checkBtn());
            }
        });

        et_pswd_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_confirm.setEnabled(checkBtn());
            }
        });
    }

    /**
     * 修改密码
     */
    private void modifyPswd() {
        if (user == null) {
            return;
        }
        // The same dialog is handed to NetCallback and is also dismissed in both callbacks below,
        // so it closes on either outcome.
        final ProgressDialog dialog = DialogUtil.getProgressDialog(this, getString(R.string.loading));
        dialog.show();
        // Sends the old and new text untrimmed, exactly as checkInput measured it. The argument
        // order is token, old password, new password, employee id.
        Call<BaseBean> call = THApplication.getRetrofitInstance().create(NetAPIs.class).updatePassword(user.getTokenId(), et_old_pswd
                .getText().toString(), et_new_pswd.getText().toString(), user.getEmployeeId());
        call.enqueue(NetCallback.getNeCallback(this, dialog, new NetCallback.APICallback() {
            @Override
            public void onSuccess(BaseBean result) {
                dialog.dismiss();
                showToast("修改密码成功");
                // The screen closes only on success. A failure leaves the typed values in place
                // for another attempt.
                finish();
            }

            @Override
            public void onFailure(BaseError error) {
                dialog.dismiss();
                showToast(error.getMessage());
            }
        }));
    }

    /**
     * Trims before each emptiness test, so a field holding only spaces keeps the button disabled.
     * checkInput does not trim, so spaces do count toward its length range.
     */
    private boolean checkBtn() {
        return !TextUtils.isEmpty(et_old_pswd.getText().toString().trim()) && !TextUtils.isEmpty(et_new_pswd.getText().toString()
                .trim()) && !TextUtils.isEmpty(et_pswd_again.getText().toString().trim());
    }

    /**
     * 检查输入
     */
    private boolean checkInput() {
        // The range is inclusive: lengths 6 and 18 pass, while 5 or 19 fail. The checks stop at
        // the first failure, so the user sees only one toast per tap.
        if (et_old_pswd.getText().toString().length() < 6 || et_old_pswd.getText().toString().length() > 18) {
            showToast(R.string.enter_old_password);
            return false;
        }
        if (et_new_pswd.getText().toString().length() < 6 || et_new_pswd.getText().toString().length() > 18) {
            showToast(R.string.tips_psd_error);
            return false;
        }
        // An exact, case-sensitive comparison. The confirm field needs no length check of its own,
        // because it must equal the new password, which has already passed one.
        if (!et_new_pswd.getText().toString().equals(et_pswd_again.getText().toString())) {
            showToast(R.string.tips_pswd_different);
            return false;
        }
        return true;
    }
}
