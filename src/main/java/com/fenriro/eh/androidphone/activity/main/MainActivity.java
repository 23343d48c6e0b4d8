/*
 * Hosts the customer list and a system-message entry, and turns incoming IM messages into
 * notifications while no screen of the app is in the foreground. initViews reuses or adds the
 * CustomerFragment, wires the entry, and registers this activity as a message listener; onDestroy
 * unregisters it. onResume resets the push counter kept by PushUtil.
 */
package com.fenriro.eh.androidphone.activity.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.fenriro.eh.androidphone.R;
import com.fenriro.eh.androidphone.activity.message.SystemMessageActivity;
import com.fenriro.eh.androidphone.framework.BaseActivity;
import com.fenriro.eh.androidphone.im.utils.Foreground;
import com.fenriro.eh.androidphone.im.utils.PushUtil;

import java.util.List;

/**
 * 主页面：客户列表和系统消息入口；应用不在前台时，新消息发通知
 */
public class MainActivity extends BaseActivity implements TIMMessageListener {
	private TextView tv_system_message;
	private CustomerFragment customerFragment;

	public MainActivity() {
		super(R.layout.act_main);
	}

	@Override
	public void findIds() {
		tv_system_message = (TextView) findViewById(R.id.tv_system_message);
	}

	@Override
	public void initViews() {
		// Reuse the fragment the FragmentManager already restored into fl_main, so a recreated
		// activity doesn't stack a second copy.
		customerFragment = (CustomerFragment) getFragmentManager().findFragmentById(R.id.fl_main);
		if (customerFragment == null) {
			customerFragment = new CustomerFragment();
			getFragmentManager().beginTransaction().add(R.id.fl_main, customerFragment).commit();
		}
		tv_system_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(SystemMessageActivity.class);
			}
		});
		TIMManager.getInstance().addMessageListener(this);
	}

	@Override
	public boolean onNewMessages(List<TIMMessage> list) {
		// Foreground flips on activity resume and pause, so messages that arrive while the app is
		// visible produce no notification.
		if (!Foreground.get().isForeground()) {
			for (TIMMessage msg : list) {
				String name = customerFragment.getuserName(msg.getSender());
				// Falls back to the raw sender id when the fragment returns no name for it.
				PushUtil.PushNotify(msg, this, TextUtils.isEmpty(name) ? msg.getSender() : name);
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		PushUtil.resetPushNum();
	}

	@Override
	protected void onDestroy() {
		// Unregister before super so the SDK stops calling into a destroyed activity.
		TIMManager.getInstance().removeMessageListener(this);
		super.onDestroy();
	}
}
