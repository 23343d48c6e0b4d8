/*
 * Error-level logging gated by ProjectConfig.DEBUG_MODE, so nothing prints while the flag is
 * false.
 */
package com.fenriro.eh.androidphone.framework.util;

import android.util.Log;

import com.fenriro.eh.androidphone.config.ProjectConfig;

public class MyLogUtil {

    /**
     * 只在调试模式下打印
     */
    public static void e(String tag, String msg) {
        if (ProjectConfig.DEBUG_MODE) {
            Log.e(tag, msg);
        }
    }
}
