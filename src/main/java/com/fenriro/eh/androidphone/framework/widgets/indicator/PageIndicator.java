package com.fenriro.eh.androidphone.framework.widgets.indicator;

import android.support.v4.view.ViewPager;

/**
 * 页面页卡指示interface
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    
    /**
     * 设置viewpager
     */
    void setViewPager(ViewPager view);

    /**
     * viewpager及其需要用到的index
     * @param view 需要设置的viewpager
     * @param initialPosition 需要用到的index
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * 设置当前页卡
     * @param item 页卡索引
     */
    void setCurrentItem(int item);

    /**
     * 设置页卡页面改变的监听器
     * @param listener 页面监听器
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    
    /**
     * 通知数据已改变
     */
    public void notifyDataSetChanged();

}
