/*
 * Signs a user in with organisation code, phone and password. The server login returns a user; if
 * it carries an employee id and a signature, that user is then logged into the Tencent IM service.
 * Only after the IM login succeeds is the user saved to shared preferences, given an IM nickname
 * and avatar, and taken to the main screen. One progress dialog spans both steps and is dismissed
 * on each ending path. The login button is enabled only while all three fields are non-blank.
 */
package com.fenriro.eh.androidphone.activity.start;

import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.fenriro.eh.androidphone.R;
import com.fenriro.eh.androidphone.activity.main.MainActivity;
import com.fenriro.eh.androidphone.finals.CommonOption;
import com.fenriro.eh.androidphone.finals.ProjectConstant;
import com.fenriro.eh.androidphone.framework.BaseActivity;
import com.fenriro.eh.androidphone.framework.THApplication;
import com.fenriro.eh.androidphone.framework.net.BaseError;
import com.fenriro.eh.androidphone.framework.net.NetCallback;
import com.fenriro.eh.androidphone.framework.util.DialogUtil;
import com.fenriro.eh.androidphone.framework.util.RegexUtil;
import com.fenriro.eh.androidphone.framework.util.SPUtil;
import com.fenriro.eh.androidphone.model.BaseBean;
import com.fenriro.eh.androidphone.model.UserBean;
import com.fenriro.eh.androidphone.net.NetAPIs;

import retrofit2.Call;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	// Tencent IM SDK account type and app id
	private static final int IM_ACCOUNT_TYPE = 0;
	private static final int IM_APP_ID = 0;

	private EditText et_org_code, et_phone, et_login_password;
	private TextView tv_login, tv_forget_password;
	/**
	 * Built once in initViews and reused for every attempt. It stays shown from the server call
	 * until the IM login finishes or fails.
	 */
	ProgressDialog dialog;

	public LoginActivity() {
		super(R.layout.act_login,true);
	}

	@Override
	public void findIds() {
		et_org_code = (EditText) findViewById(R.id.et_org_code);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_login_password = (EditText) findViewById(R.id.et_password);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
	}

	@Override
	public void initViews() {
		initTitle("登录");
		title.hideLeft();
		et_org_code.addTextChangedListener(textWatcher);
		et_phone.addTextChangedListener(textWatcher);
		et_login_password.addTextChangedListener(textWatcher);
		tv_login.setOnClickListener(this);
		tv_forget_password.setOnClickListener(this);
		// Stays disabled until textWatcher sees all three fields non-blank.
		tv_login.setEnabled(false);
		dialog = DialogUtil.getProgressDialog(this, getString(R.string.loading));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			if (checkInput()) {
				dialog.show();
				Call<UserBean> loginCall = THApplication.getRetrofitInstance().create(NetAPIs.class)
						.login(et_phone.getText().toString(),et_login_password.getText().toString(),et_org_code.getText().toString());
				loginCall.enqueue(NetCallback.getNeCallback(this, dialog, new NetCallback.APICallback() {

					@Override
					public void onSuccess(BaseBean result) {
						UserBean.Data user = (UserBean.Data) result.getData();
						// The IM login needs both employee id and signature. A reply missing
						// either counts as a failed login, and the dialog is closed here instead
						// of in the IM callbacks.
						if(user != null && !TextUtils.isEmpty(user.getEmployeeId()) && !TextUtils.isEmpty(user.getSig())){
							LoginToIMServer(user);
						}else{
							dialog.dismiss();
							showToast("登录失败，请重新登录");
						}
					}

					@Override
					public void onFailure(BaseError error) {
						dialog.dismiss();
						showToast(error.getMessage());
					}
				}));

			}
			break;
		case R.id.tv_forget_password:
			startActivity(ForgetPswActivity.class);
			break;
		default:
			break;
		}

	}
	
	private void LoginToIMServer(final UserBean.Data user){
		TIMUser userIM = new TIMUser();
		userIM.setAccountType(String.valueOf(IM_ACCOUNT_TYPE));
		userIM.setAppIdAt3rd(String.valueOf(IM_APP_ID));
		userIM.setIdentifier(user.getEmployeeId());
		//登录
		TIMManager.getInstance().login(IM_APP_ID, userIM, user.getSig(), new TIMCallBack() {
			
			@Override
			public void onSuccess() {
				// Saved only after the IM login succeeds; LoadingActivity reads this entry on the
				// next start to skip this screen.
				SPUtil.saveObjectToShare(LoginActivity.this, ProjectConstant.KEY_USERINFO,user);
				TIMFriendshipManager.getInstance().setNickName(user.getName(), new TIMCallBack() {
					@Override
					public void onSuccess() {
					}
					@Override
					public void onError(int i, String s) {
					}
				});
				// Nickname and avatar results are ignored, and the screen moves on without waiting
				// for them.
				TIMFriendshipManager.getInstance().setFaceUrl("http://api.example:81/img/"+user.getAvatar(), new TIMCallBack() {
					@Override
					public void onSuccess() {

					}
					@Override
					public void onError(int code, String desc) {
					}
				});
				dialog.dismiss();
				showToast("登录成功");
				startActivity(MainActivity.class);
				finish();
			}
			
			@Override
			public void onError(int code, String desc) {
				// This code repeats the IM login with the same user and keeps the dialog shown;
				// other codes end the attempt.
				if(code == 6208){
					LoginToIMServer(user);
				}else{
					dialog.dismiss();
					showToast("登录失败，请重新登录");
					// Logs out through CommonOption and stays on this screen so the user can try
					// again.
					CommonOption.getInstance().logout(LoginActivity.this);
				}
			}
		});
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
			// Checked again after every edit in any of the three fields.
			tv_login.setEnabled(checkClickEnabled());
		}
	};

	/**
	 * Checks phone emptiness and format, then password format, and stops at the first failure. The
	 * blank check uses trimmed text, while the regex gets the raw text. The organisation code is
	 * guarded only by the enable rule.
	 */
	private boolean checkInput() {
		String mobile = et_phone.getText().toString();
		if (TextUtils.isEmpty(mobile.trim())) {
			showToast(R.string.tips_mobile_empty);
			return false;
		}
		if (!RegexUtil.isSimpleMobileNO(mobile)) {
			showToast(R.string.tips_mobile_error);
			return false;
		}
		if (!RegexUtil.isPassword(et_login_password.getText().toString())) {
			showToast(R.string.tips_psd_empty);
			return false;
		}

		return true;
	}

	/**
	 * Whitespace-only input counts as empty, so spaces alone keep login disabled.
	 */
	private boolean checkClickEnabled() {
		return !TextUtils.isEmpty(et_org_code.getText().toString().trim())
				&& !TextUtils.isEmpty(et_phone.getText().toString().trim())
				&& !TextUtils.isEmpty(et_login_password.getText().toString().trim());
	}

}
