/*
 * Posts a status-bar notification for new group or one-to-one messages. PushNotify picks preview
 * text from the message's first element and builds a notification that opens MainActivity. It
 * posts under one fixed id, so each notification replaces the previous one while the shared
 * counter pushNum keeps growing. resetPushNum sets that counter back to zero.
 */
package com.fenriro.eh.androidphone.im.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.fenriro.eh.androidphone.R;
import com.fenriro.eh.androidphone.activity.main.MainActivity;

/**
 * 新消息通知栏推送的类。
 */
public class PushUtil {

	private static final int pushId = 0x01; // 推送ID
	/**
	 * This is the count shown as the notification number. It is incremented before each post, so
	 * the first value shown is 1.
	 */
	private static int pushNum = 0;

	/**
	 * 对新收到的消息做通知处理
	 */
	public static void PushNotify(TIMMessage msg, Context context, String fromNick) {
		if (msg != null) {
			String contentStr;
			TIMConversationType type = msg.getConversation().getType();
			if (type != TIMConversationType.Group && type != TIMConversationType.C2C) {
				return;
			}
			switch (msg.getElement(0).getType()) {
			case Text:
				TIMTextElem e = (TIMTextElem) msg.getElement(0);
				contentStr = e.getText();
				break;
			case Image:
				contentStr = "[图片]";
				break;
			case Sound:
				contentStr = "[语音]";
				break;
			default:
				contentStr = "一条新消息";
				break;
			}
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			Intent notificationIntent = new Intent(context, MainActivity.class);
			// CLEAR_TOP together with SINGLE_TOP brings back an existing MainActivity instead of
			// stacking a new one.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
			mBuilder.setContentTitle(fromNick).setContentText(contentStr).setContentIntent(intent).setNumber(++pushNum)
					.setTicker(fromNick + ":" + contentStr).setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_ALL)
					.setSmallIcon(R.drawable.ic_launcher);
			Notification notify = mBuilder.build();
			// Auto-cancel removes the notification once the user taps it.
			notify.flags |= Notification.FLAG_AUTO_CANCEL;
			mNotificationManager.notify(pushId, notify);
		}
	}

	/**
	 * 重置推送序号
	 */
	public static void resetPushNum() {
		pushNum = 0;
	}
}
