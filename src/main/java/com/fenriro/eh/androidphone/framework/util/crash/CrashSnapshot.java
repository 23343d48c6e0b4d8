/*
 * Assembles the crash log text from the given fields plus the app version and device information.
 */
package com.fenriro.eh.androidphone.framework.util.crash;

import android.content.Context;
import android.os.Build;

/**
 * 崩溃日志内容：首行为count:N，其后为时间、是否未捕获、应用版本、设备、系统版本和异常栈
 */
class CrashSnapshot {

    static String snapshot(Context context, boolean uncaught, String date, String stacktrace, int count) {
        String version = "";
        try {
            // If the package lookup fails, version stays empty and the rest of the snapshot is
            // still built.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "count:" + count + "\n"
                + "time:" + date + "\n"
                + "uncaught:" + uncaught + "\n"
                + "version:" + version + "\n"
                + "device:" + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "sdk:" + Build.VERSION.SDK_INT + "\n"
                + stacktrace;
    }
}
