/*
 * Start-up screen that decides where to go next. If a stored user has both an employee id and a
 * signature, it logs that user into the Tencent IM service, sets their nickname and avatar there,
 * and opens the main screen. If the IM login fails with one particular code it retries; on any
 * other code it logs out and opens the login screen. Without such a stored user it waits one
 * second and opens the login screen.
 */
package com.fenriro.eh.androidphone.activity.start;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.fenriro.eh.androidphone.R;
import com.fenriro.eh.androidphone.activity.main.MainActivity;
import com.fenriro.eh.androidphone.finals.CommonOption;
import com.fenriro.eh.androidphone.finals.ProjectConstant;
import com.fenriro.eh.androidphone.framework.BaseActivity;
import com.fenriro.eh.androidphone.framework.util.MyLogUtil;
import com.fenriro.eh.androidphone.framework.util.SPUtil;
import com.fenriro.eh.androidphone.model.UserBean;

public class LoadingActivity extends BaseActivity {
	// Tencent IM SDK account type and app id
	private static final int IM_ACCOUNT_TYPE = 0;
	private static final int IM_APP_ID = 0;

	/**
	 * Used only to post the delayed jump to the login screen.
	 */
	LinearLayout rl_loading;

	public LoadingActivity() {
		super(R.layout.act_loading);
	}

	/**
	 * Back is ignored so the start-up screen can't be left before it has chosen where to go.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void findIds() {
		rl_loading = (LinearLayout) findViewById(R.id.rl_loding);
	}

	@Override
	public void initViews() {
		UserBean.Data oldUser = (UserBean.Data)SPUtil.getObjectFromShare(this,ProjectConstant.KEY_USERINFO);
		if(oldUser != null && !TextUtils.isEmpty(oldUser.getEmployeeId()) && !TextUtils.isEmpty(oldUser.getSig())){
			LoginToIMServer(oldUser);
		}else{
			// Waits 1000 ms before action opens the login screen.
			rl_loading.postDelayed(action, 1000);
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
				MyLogUtil.e("test", "IM登录成功");
				TIMFriendshipManager.getInstance().setNickName(user.getName(), new TIMCallBack() {
					@Override
					public void onSuccess() {
					}
					@Override
					public void onError(int i, String s) {
						MyLogUtil.e("test", "设置昵称失败\n"+s);
					}
				});
				TIMFriendshipManager.getInstance().setFaceUrl("http://api.example:81/img/"+user.getAvatar(), new TIMCallBack() {
					@Override
					public void onSuccess() {

					}
					@Override
					public void onError(int code, String desc) {
						MyLogUtil.e("test", "设置头像失败\n"+"code="+code+";desc="+desc);
					}
				});
				// The main screen opens without waiting for the nickname and avatar results;
				// failures there are only logged.
				startActivity(MainActivity.class);
				finish();
			}
			
			@Override
			public void onError(int code, String desc) {
				MyLogUtil.e("test", "IM登录失败。code: " + code + " errmsg: " + desc);
				// This code repeats the same login with the same user; any other code ends the
				// session.
				if(code == 6208){
					LoginToIMServer(user);
				}else{
					// Logs out through CommonOption before showing the login screen.
					CommonOption.getInstance().logout(LoadingActivity.this);
					startActivity(LoginActivity.class);
					finish();
				}
			}
		});
	}

	private Runnable action = new Runnable() {
		public void run() {
			startActivity(LoginActivity.class);
			finish();
		}
	};
}
