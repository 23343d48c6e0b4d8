/*
 * Shows one conversation. initViews reads the peer from the intent extras, records the peer's name
 * and avatar in UserInfoManagerNew so ChatAdapter can label rows, opens the conversation and loads
 * up to 20 stored messages. Messages that are sent and new messages from the SDK listener both go
 * through showMessage, which appends to the messages list that the adapter renders. The listener
 * is registered in initViews and removed in onDestroy.
 */
package com.fenriro.eh.androidphone.activity.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.fenriro.eh.androidphone.R;
import com.fenriro.eh.androidphone.adapter.ChatAdapter;
import com.fenriro.eh.androidphone.framework.BaseActivity;
import com.fenriro.eh.androidphone.im.c2c.UserInfoManagerNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 与一位客户的聊天：显示最近的消息，发送文字，接收新消息
 */
public class ChatActivity extends BaseActivity implements TIMMessageListener {
	private ListView lv_chat;
	private EditText et_chat_input;
	private TextView tv_chat_send;
	/**
	 * Owned by this activity and handed to ChatAdapter, which reads it directly; append only
	 * through showMessage so the list and the view stay in step.
	 */
	private final List<TIMMessage> messages = new ArrayList<>();
	private ChatAdapter adapter;
	private TIMConversation conversation;

	public ChatActivity() {
		super(R.layout.act_chat);
	}

	@Override
	public void findIds() {
		lv_chat = (ListView) findViewById(R.id.lv_chat);
		et_chat_input = (EditText) findViewById(R.id.et_chat_input);
		tv_chat_send = (TextView) findViewById(R.id.tv_chat_send);
	}

	@Override
	public void initViews() {
		String userId = getIntent().getStringExtra("userId");
		String userName = getIntent().getStringExtra("userName");
		initTitle(userName);
		// Must run before any row is drawn; otherwise peer rows show the raw user id and no
		// avatar.
		UserInfoManagerNew.getInstance().UpdateContactInfo(userId, userName, getIntent().getStringExtra("userAvatar"));
		adapter = new ChatAdapter(this, messages, getIntent().getStringExtra("selfAvatar"));
		lv_chat.setAdapter(adapter);
		// chatType 0, which is also the default when the extra is missing, opens a C2C
		// conversation; any other value opens a Group conversation keyed by the same id.
		conversation = TIMManager.getInstance().getConversation(getIntent().getIntExtra("chatType", 0) == 0
				? TIMConversationType.C2C : TIMConversationType.Group, userId);
		conversation.getMessage(20, null, new TIMValueCallBack<List<TIMMessage>>() {
			@Override
			public void onError(int code, String desc) {
				showToast("获取消息失败");
			}

			@Override
			public void onSuccess(List<TIMMessage> msgs) {
				// The fetched batch is reversed in place before it is appended, so its last
				// element ends up at the top of the list.
				Collections.reverse(msgs);
				for (TIMMessage msg : msgs) {
					showMessage(msg);
				}
			}
		});
		TIMManager.getInstance().addMessageListener(this);
		tv_chat_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText();
			}
		});
	}

	private void sendText() {
		String text = et_chat_input.getText().toString();
		// Whitespace-only input is rejected, but the untrimmed text is what gets sent.
		if (TextUtils.isEmpty(text.trim())) {
			showToast("不能发送空消息");
			return;
		}
		TIMTextElem elem = new TIMTextElem();
		elem.setText(text);
		TIMMessage msg = new TIMMessage();
		msg.addElement(elem);
		conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int code, String desc) {
				showToast("发送失败");
			}

			@Override
			public void onSuccess(TIMMessage msg) {
				// The input is cleared only after the send succeeds, so text that failed to send
				// stays in the box for another try.
				et_chat_input.setText("");
				showMessage(msg);
			}
		});
	}

	private void showMessage(TIMMessage msg) {
		messages.add(msg);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onNewMessages(List<TIMMessage> list) {
		for (TIMMessage msg : list) {
			// Compares by reference: only messages whose conversation is the same object as the
			// one opened here are appended.
			if (msg.getConversation() == conversation) {
				showMessage(msg);
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		TIMManager.getInstance().removeMessageListener(this);
		super.onDestroy();
	}
}
