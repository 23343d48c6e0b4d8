/*
 * Abstract ViewPager adapter over a raw List. Subclasses inflate pages with mInflater in
 * instantiateItem and are expected to record each page in map under its position, because
 * destroyItem removes the view it finds there. getItemPosition always returns POSITION_NONE, so
 * notifyDataSetChanged rebuilds every page.
 */
package com.fenriro.eh.androidphone.framework.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fenriro.eh.androidphone.framework.BaseActivity;
import com.fenriro.eh.androidphone.framework.util.ImageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseVPAdapter extends PagerAdapter {
    /**
     * A sentinel meaning no default image; with it, options stays null.
     */
    protected static final int NO_IMAGE = 0;
    protected DisplayImageOptions options;
    protected BaseActivity mContext;
    /**
     * Position → page view, read by destroyItem.
     */
    protected Map<Integer, View> map = new HashMap<Integer, View>();
    protected List mList;
    protected LayoutInflater mInflater;

    protected BaseVPAdapter(List list, BaseActivity ctx) {
        this(list, ctx, NO_IMAGE);
    }

    protected BaseVPAdapter(List list, BaseActivity context, int defaultImageID) {
        mContext = context;
        mList = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (defaultImageID != NO_IMAGE) {
            options = ImageUtil.getOptions(defaultImageID, -1);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-create every page on
        // notifyDataSetChanged, instead of keeping the existing ones.
        return POSITION_NONE;
    }

    @Override
    public abstract Object instantiateItem(ViewGroup container, int position);

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This is an identity test, so instantiateItem must return the page View itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is looked up in map rather than taken from object, so a page not stored in map
        // under this position stays attached.
        container.removeView(map.get(position));
        map.remove(position);
    }

}
