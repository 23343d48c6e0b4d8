/*
 * Binds the shared title views inside a given root: it sets the title text and makes the left view
 * finish the given activity. The right icon is set up only through setRightIcon.
 */
package com.fenriro.eh.androidphone.framework.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenriro.eh.androidphone.R;

/**
 * 标题栏（layout_title）：左侧返回，中间标题，右侧可选图标
 */
public class TitleBar {
    private final TextView tv_title_left;
    private final ImageView iv_title_right;

    /**
     * root must contain tv_title_left, iv_title_right and tv_title; otherwise findViewById returns
     * null and the calls below throw.
     */
    public TitleBar(View root, final Activity activity, String text) {
        tv_title_left = (TextView) root.findViewById(R.id.tv_title_left);
        iv_title_right = (ImageView) root.findViewById(R.id.iv_title_right);
        ((TextView) root.findViewById(R.id.tv_title)).setText(text);
        tv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void hideLeft() {
        // GONE also frees the space the view took up in the layout.
        tv_title_left.setVisibility(View.GONE);
    }

    public void setRightIcon(int resId, View.OnClickListener listener) {
        iv_title_right.setImageResource(resId);
        iv_title_right.setOnClickListener(listener);
        iv_title_right.setVisibility(View.VISIBLE);
    }
}
