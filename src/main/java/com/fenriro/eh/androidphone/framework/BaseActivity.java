/*
 * Base for screens that pass their layout to the constructor. onCreate sets the layout, registers
 * the activity with the application's CustomActivityManager, then calls findIds and initViews in
 * that order; onDestroy unregisters it. A root screen closes every tracked activity on back
 * instead of only itself.
 */
package com.fenriro.eh.androidphone.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenriro.eh.androidphone.framework.util.ToastUtil;
import com.fenriro.eh.androidphone.framework.widgets.TitleBar;

/**
 * Activity基类：设置布局，登记到CustomActivityManager，再依次调用findIds和initViews
 */
public abstract class BaseActivity extends Activity {
    private final int layoutId;
    /**
     * 是否为应用的根页面，根页面返回时关闭所有页面
     */
    private final boolean isRoot;
    protected TitleBar title;

    public BaseActivity(int layoutId) {
        this(layoutId, false);
    }

    public BaseActivity(int layoutId, boolean isRoot) {
        this.layoutId = layoutId;
        this.isRoot = isRoot;
    }

    public abstract void findIds();

    public abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findIds, whose findViewById calls would otherwise return
        // null.
        setContentView(layoutId);
        THApplication.getInstance().getActivityManager().pushActivity(this);
        findIds();
        initViews();
    }

    @Override
    protected void onDestroy() {
        THApplication.getInstance().getActivityManager().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (isRoot) {
            // Finishes every activity held by the manager, this one included.
            finishAll();
        } else {
            super.onBackPressed();
        }
    }

    public void initTitle(String text) {
        // Searches the whole window for the title views, so the layout must contain them before
        // this is called.
        title = new TitleBar(getWindow().getDecorView(), this, text);
    }

    public void showToast(String msg) {
        ToastUtil.toastShortShow(msg);
    }

    public void showToast(int resId) {
        ToastUtil.toastShortShow(getString(resId));
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 关闭所有页面
     */
    public void finishAll() {
        THApplication.getInstance().getActivityManager().popAllActivity();
    }
}
