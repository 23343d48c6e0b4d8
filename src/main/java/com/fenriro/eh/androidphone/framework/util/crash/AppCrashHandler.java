/*
 * Process-wide uncaught-exception hook: the first getInstance call installs it and keeps the
 * previous handler, and each crash is saved with CrashSaver and then passed on.
 */
package com.fenriro.eh.androidphone.framework.util.crash;

import android.content.Context;

/**
 * 未捕获异常处理：先保存崩溃日志，再交给原来的处理器
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {
    private static AppCrashHandler instance;
    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    private AppCrashHandler(Context context) {
        this.context = context;
        // Read the old handler before installing this one; in the reverse order defaultHandler
        // would be this object and each crash would recurse.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static synchronized AppCrashHandler getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so this singleton holds no activity.
            instance = new AppCrashHandler(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        CrashSaver.save(context, ex, true);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
