/*
 * Shared base for list adapters: it keeps the backing list, an inflater from the activity and
 * image options built by ImageUtil, and answers count, item and id from the list. Subclasses only
 * write getView.
 */
package com.fenriro.eh.androidphone.framework.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.fenriro.eh.androidphone.framework.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 列表适配器基类：持有数据list、LayoutInflater和图片加载参数
 */
public abstract class BaseListAdapter extends BaseAdapter {
    protected DisplayImageOptions options;
    protected List<?> mList;
    protected LayoutInflater mInflater;

    protected BaseListAdapter(Activity context, List<?> list, int defaultImageID) {
        // -1 disables rounding, since ImageUtil rounds only for values above 0.
        this(context, list, defaultImageID, -1);
    }

    /**
     * @param round 圆角半径，大于0时图片显示为圆角
     */
    protected BaseListAdapter(Activity context, List<?> list, int defaultImageID, int round) {
        mList = list;
        mInflater = LayoutInflater.from(context);
        options = ImageUtil.getOptions(defaultImageID, round);
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the view asks for no items.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }
}
