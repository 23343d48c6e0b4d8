/*
 * Feedback screen. The confirm button checks that the text field holds more than whitespace, hides
 * the keyboard, and posts the text with the stored user's token, employee and org ids. A loading
 * dialog covers the request. Success shows a toast and closes the screen; failure shows the server
 * message and keeps the text so it can be sent again.
 */
package com.fenriro.eh.androidphone.activity.customer;

import android.app.Dialog;
import android.text.TextUtils;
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

public class SuggestActivity extends BaseActivity implements View.OnClickListener{

    private EditText et_enter_question;
    private TextView tv_confirm;
    /**
     * Read from shared preferences in initViews; when it is null, feedback sends nothing.
     */
    private UserBean.Data user;

    public SuggestActivity() {
        super(R.layout.act_my_suggest);
    }

    @Override
    public void findIds() {
        et_enter_question = (EditText) findViewById(R.id.et_enter_question);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
    }

    @Override
    public void initViews() {
        initTitle("意见反馈");
        tv_confirm.setOnClickListener(this);
        user = (UserBean.Data) SPUtil.getObjectFromShare(this,
                ProjectConstant.KEY_USERINFO);
    }

    @Override
    public void onClick(View v) {
        // The emptiness check uses the trimmed text, but the request below sends the untrimmed
        // text.
        if(TextUtils.isEmpty(et_enter_question.getText().toString().trim())){
            showToast("请填写你的问题或建议");
        }else{
            KeyboardUtil.hideKeyboard(this, et_enter_question);
            feedback();
        }
    }

    private void feedback() {
        // With no stored user nothing is sent and no message is shown, so the tap appears to do
        // nothing.
        if(user != null){
            final Dialog dialog = DialogUtil.getProgressDialog(this, "加载中...");
            Call<BaseBean>  call = THApplication.getRetrofitInstance().create(NetAPIs.class).
                    feedback(user.getTokenId(), user.getEmployeeId(), user.getOrgId(), et_enter_question.getText().toString());
            // The dialog is shown only after the call is built, and it is passed to NetCallback as
            // well as dismissed in both callbacks.
            dialog.show();
            call.enqueue(NetCallback.getNeCallback(this, dialog, new NetCallback.APICallback() {
                @Override
                public void onSuccess(BaseBean result) {
                    dialog.dismiss();
                    showToast("提交反馈成功");
                    // Closing the screen on success discards the submitted text.
                    finish();
                }

                @Override
                public void onFailure(BaseError error) {
                    dialog.dismiss();
                    showToast(error.getMessage());
                }
            }));
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard here as well as on submit, before the activity is torn down.
        KeyboardUtil.hideKeyboard(this, et_enter_question);
        super.onDestroy();
    }
}
