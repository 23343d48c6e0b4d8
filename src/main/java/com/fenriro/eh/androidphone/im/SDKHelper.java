/*
 * Starts the IM SDK with the given context.
 */
package com.fenriro.eh.androidphone.im;

import android.content.Context;

import com.tencent.TIMManager;

/**
 * 初始化IM SDK
 */
public class SDKHelper {

    public void init(Context context) {
        TIMManager.getInstance().init(context);
    }
}
