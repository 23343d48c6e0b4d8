/*
 * Tracks whether an activity of the app is resumed by listening to every activity's lifecycle;
 * init must be called with the Application before get returns non-null.
 */
package com.fenriro.eh.androidphone.im.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 记录应用是否有页面在前台
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {
    private static Foreground instance;
    private boolean foreground;

    public static Foreground init(Application application) {
        if (instance == null) {
            instance = new Foreground();
        }
        application.registerActivityLifecycleCallbacks(instance);
        return instance;
    }

    public static Foreground get() {
        return instance;
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set on any resume and cleared on any pause, so while one screen hands over to another
        // the flag briefly reads false.
        foreground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        foreground = false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
