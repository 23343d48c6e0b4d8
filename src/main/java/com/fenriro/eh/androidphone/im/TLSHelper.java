/*
 * Sets up the TLS SDK: init stores the context, sets the SDK configuration, then keeps the
 * TLSService singleton and the last signed-in user identifier in static fields for other code to
 * read after init.
 */
package com.fenriro.eh.androidphone.im;

import android.content.Context;

import com.tencent.tls.service.TLSConfiguration;
import com.tencent.tls.service.TLSService;

/**
 * 这个类就可以初始化tls
 */
public class TLSHelper {
	private static final String TAG = TLSHelper.class.getSimpleName();
	Context context;
	public static TLSService tlsService;
	public static String userID = null;

	/**
	 * 初始化TLS
	 * @return 是否成功
	 */
	public synchronized boolean init(Context context) {
		this.context = context;
		InitTLSSDK();
		return true;
	}

	/**
	 * 初始化TLS
	 */
	private void InitTLSSDK() {
		TLSConfiguration.setAccountType(0);
		TLSConfiguration.setSdkAppid(0L);
		TLSConfiguration.setTimeout(8000);
		tlsService = TLSService.getInstance();
		// userID stays null until init runs, and each init overwrites it with the last identifier
		// the service reports.
		userID = tlsService.getLastUserIdentifier();
		tlsService.getLastUserInfo();
	}

}
