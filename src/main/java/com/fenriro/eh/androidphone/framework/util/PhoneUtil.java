/*
 * Starts a phone call or opens the SMS compose screen for a given number through an Intent; if
 * starting the activity throws, it shows a short toast and prints the stack trace instead.
 */
package com.fenriro.eh.androidphone.framework.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class PhoneUtil {

	public static void phone(Context ctx, String inPersonMobile) {
		try {
			// ACTION_CALL dials at once rather than opening the dialer, so it needs the CALL_PHONE
			// permission, and a SecurityException ends in the catch below.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + inPersonMobile));
			ctx.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(ctx, "电话功能无法使用", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	// 打开消息界面
	public static void message(Context ctx, String number) {
		try {
			Intent mIntent = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("smsto:" + number));
			ctx.startActivity(mIntent);
		} catch (Exception e) {
			Toast.makeText(ctx, "短信功能无法使用", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

}
