/*
 * Tracks open activities in push order; the last one pushed is the current one. BaseActivity
 * pushes in onCreate and removes in onDestroy.
 */
package com.fenriro.eh.androidphone.framework;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存打开中的Activity，最后打开的在栈顶
 */
public class CustomActivityManager {
    private final List<Activity> activityStack = new ArrayList<>();

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 栈顶的Activity，没有时返回null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    /**
     * 关闭所有Activity
     */
    public void popAllActivity() {
        popAllActivityExceptOne(null);
    }

    /**
     * 关闭除cls外的所有Activity
     */
    public void popAllActivityExceptOne(Class<?> cls) {
        // Iterates over a copy because the loop removes from activityStack, and removing from the
        // list being iterated would break the iteration.
        for (Activity activity : new ArrayList<>(activityStack)) {
            // A null cls finishes all; otherwise only activities of exactly that class survive,
            // and subclasses are finished too.
            if (cls == null || !cls.equals(activity.getClass())) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }
}
