/*
 * Callback for a custom event on a list item's view at a given position.
 */
package com.fenriro.eh.androidphone.framework.adapters;

import android.view.View;

/**
 * 列表自定义事件监听接口
 */
public interface OnCustomListener {
     void onCustomerListener(View view, int position);
}
