/*
 * Lets a user reset a forgotten password. They first request a verification code for a phone
 * number, then submit phone, code, new password and organisation code. Text watchers on all four
 * fields keep the reset button enabled only while each field is non-blank. Clicks then run
 * stricter checks before any request is sent. A successful code request starts a 120-second
 * countdown that keeps the get-code button disabled, and onDestroy cancels it. A successful reset
 * closes the screen.
 */
package com.fenriro.eh.androidphone.activity.start;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenriro.eh.androidphone.R;
import com.fenriro.eh.androidphone.framework.BaseActivity;
import com.fenriro.eh.androidphone.framework.THApplication;
import com.fenriro.eh.androidphone.framework.net.BaseError;
import com.fenriro.eh.androidphone.framework.net.NetCallback;
import com.fenriro.eh.androidphone.framework.util.DialogUtil;
import com.fenriro.eh.androidphone.framework.util.KeyboardUtil;
import com.fenriro.eh.androidphone.framework.util.RegexUtil;
import com.fenriro.eh.androidphone.model.BaseBean;
import com.fenriro.eh.androidphone.net.NetAPIs;

import retrofit2.Call;

public class ForgetPswActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText et_forger_org_code,et_phone,et_security_code,et_forger_password;
	private TextView tv_get_code,tv_reset_password;
	/**
	 * Created in initViews and started only after a code request succeeds; onDestroy cancels it,
	 * so initViews must have run first.
	 */
	private CountDownTimer time;
	public ForgetPswActivity() {
		super(R.layout.act_forget_password);
	}

	@Override
	public void findIds() {
		et_forger_org_code = (EditText) findViewById(R.id.et_forger_org_code);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_security_code = (EditText) findViewById(R.id.et_security_code);
		et_forger_password = (EditText) findViewById(R.id.et_forger_password);
		tv_get_code = (TextView) findViewById(R.id.tv_get_code);
		tv_reset_password = (TextView) findViewById(R.id.tv_reset_password);
	}

	@Override
	public void initViews() {
		initTitle("找回密码");
		et_forger_org_code.addTextChangedListener(textWatcher);
		et_phone.addTextChangedListener(textWatcher);
		et_security_code.addTextChangedListener(textWatcher);
		et_forger_password.addTextChangedListener(textWatcher);
		// Stays disabled until textWatcher sees all four fields non-blank.
		tv_reset_password.setEnabled(false);
		tv_get_code.setOnClickListener(this);
		tv_reset_password.setOnClickListener(this);
		//设置验证码倒计时
		time = new CountDownTimer(120000, 1000) {
			@Override
			public void onFinish() {
				// Runs once the 120 s are up and makes the button usable again for another
				// request.
				tv_get_code.setTextColor(getResources().getColor(R.color.tffa801));
				tv_get_code.setText("获取验证码");
				tv_get_code.setEnabled(true);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// The text shows whole seconds left; for example, 119500 ms / 1000 gives
				// "119秒后重发". Disabling on every tick keeps the button from being clicked
				// mid-countdown.
				tv_get_code.setTextColor(Color.parseColor("#e5e5e5"));
				tv_get_code.setText(millisUntilFinished/1000 +"秒后重发");
				tv_get_code.setEnabled(false);
			}
		};
	}

	@Override
	protected void onDestroy() {
		// Stops pending ticks so they no longer touch the views of a destroyed screen.
		time.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_get_code:
			// Only the phone number is checked before a code is requested; the other fields may
			// still be empty.
			if(checkMobile()){
				//发送验证码
				KeyboardUtil.hideKeyboard(this, et_forger_org_code);
				final ProgressDialog dialog = DialogUtil.getProgressDialog(this, getString(R.string.loading));
				dialog.show();
				Call<BaseBean> call = THApplication.getRetrofitInstance().create(NetAPIs.class).getVerificationCode(et_phone.getText().toString());
				call.enqueue(NetCallback.getNeCallback(this, dialog, new NetCallback.APICallback() {
					
					@Override
					public void onSuccess(BaseBean result) {
						dialog.dismiss();
						// The countdown starts only on success, so after a failed request the
						// button can be tapped again at once.
						time.start();
						showToast("验证码已发送");
					}
					
					@Override
					public void onFailure(BaseError error) {
						dialog.dismiss();
						showToast(error.getMessage());
					}
				}));
			}
			break;
		case R.id.tv_reset_password:
			if(checkInput()){
				KeyboardUtil.hideKeyboard(this, et_forger_org_code);
				final ProgressDialog dialog = DialogUtil.getProgressDialog(this, getString(R.string.loading));
				dialog.show();
				// Argument order is phone, new password, verification code, organisation code.
				Call<BaseBean> call = THApplication.getRetrofitInstance().create(NetAPIs.class).findPassword(
						et_phone.getText().toString(), et_forger_password.getText().toString(), et_security_code.getText().toString(),
						et_forger_org_code.getText().toString());
				call.enqueue(NetCallback.getNeCallback(this, dialog, new NetCallback.APICallback() {
					
					@Override
					public void onSuccess(BaseBean result) {
						dialog.dismiss();
						showToast("重置密码成功");
						// Closing the screen returns to whatever opened it.
						finish();
					}
					
					@Override
					public void onFailure(BaseError error) {
						dialog.dismiss();
						showToast(error.getMessage());
					}
				}));
			}
			break;
		default:
			break;
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Checked again after every edit in any of the four fields.
			tv_reset_password.setEnabled(checkClickEnabled());
		}
	};

	/**
	 * The blank check uses the trimmed text but the regex gets the raw text. A number with
	 * surrounding spaces therefore gets the format tip, not the empty tip.
	 */
	private boolean checkMobile() {
		String mobile = et_phone.getText().toString();
		if (TextUtils.isEmpty(mobile.trim())) {
			showToast(R.string.tips_mobile_empty);
			return false;
		}
		if (!RegexUtil.isSimpleMobileNO(mobile)) {
			showToast(R.string.tips_mobile_error);
			return false;
		}
		return true;
	}

	/**
	 * Checks run in order phone, then code, then password format, so only the first failure's tip
	 * is shown. The organisation code is guarded only by the enable rule.
	 */
	private boolean checkInput() {
		if (!checkMobile()) {
			return false;
		}
		if (TextUtils.isEmpty(et_security_code.getText().toString().trim())) {
			showToast(R.string.tips_verify_code_empty);
			return false;
		}
		if (!RegexUtil.isPassword(et_forger_password.getText().toString())) {
			showToast(R.string.tips_psd_error);
			return false;
		}
		return true;
	}
	
	/**
	 * Whitespace-only input counts as empty, so spaces alone keep the reset button disabled.
	 */
	private boolean checkClickEnabled(){
		return !TextUtils.isEmpty(et_forger_org_code.getText().toString().trim()) &&
				!TextUtils.isEmpty(et_phone.getText().toString().trim())&&
				!TextUtils.isEmpty(et_security_code.getText().toString().trim()) && 
				!TextUtils.isEmpty(et_forger_password.getText().toString().trim());
	}

}
