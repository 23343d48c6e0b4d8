/*
 * Base for fragments: onCreateView inflates the layout without attaching it, keeps it as rootView,
 * then runs findIds and initViews on it. initTitle and the startActivity helpers depend on that
 * view and on the host activity.
 */
package com.fenriro.eh.androidphone.framework;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenriro.eh.androidphone.framework.util.ToastUtil;
import com.fenriro.eh.androidphone.framework.widgets.TitleBar;

import java.io.Serializable;

/**
 * Fragment基类：加载布局，再依次调用findIds和initViews
 */
public abstract class BaseFragment extends Fragment {
    private final int layoutId;
    private View rootView;
    protected TitleBar title;

    public BaseFragment(int layoutId) {
        this.layoutId = layoutId;
    }

    protected abstract void findIds(View v);

    protected abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(layoutId, container, false);
        findIds(rootView);
        initViews();
        return rootView;
    }

    public void initTitle(String text) {
        // rootView is set only in onCreateView, so call this from initViews or later.
        title = new TitleBar(rootView, getActivity(), text);
    }

    public void showToast(String msg) {
        ToastUtil.toastShortShow(msg);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startActivity(Class<?> cls, Serializable data) {
        // The payload travels under the extra key data.
        startActivity(new Intent(getActivity(), cls).putExtra("data", data));
    }
}
