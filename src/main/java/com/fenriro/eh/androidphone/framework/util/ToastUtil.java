/*
 * Shows short toasts with the application context, so no activity is needed; the call must come
 * from a thread with a Looper.
 */
package com.fenriro.eh.androidphone.framework.util;

import android.widget.Toast;

import com.fenriro.eh.androidphone.framework.THApplication;

public class ToastUtil {

    public static void toastShortShow(String msg) {
        Toast.makeText(THApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
