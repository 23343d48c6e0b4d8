/*
 * Shows system messages as rows of message text and creation day. It takes MessageBean.Data items
 * from the inherited mList and reuses rows through a ViewHolder kept in the view tag.
 */
package com.fenriro.eh.androidphone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenriro.eh.androidphone.R;
import com.fenriro.eh.androidphone.framework.adapters.BaseListAdapter;
import com.fenriro.eh.androidphone.framework.adapters.OnCustomListener;
import com.fenriro.eh.androidphone.framework.util.DateUtil;
import com.fenriro.eh.androidphone.model.MessageBean;

import java.util.List;

public class MessageSystemAdapter extends BaseListAdapter {


    private OnCustomListener mes_listener;

    public void setOnmesClickListener(OnCustomListener mesClickListener) {
        mes_listener = mesClickListener;
    }

    public MessageSystemAdapter(Activity mContext, List<?> mList) {
        super(mContext, mList, R.drawable.default_head);
    }

    private class ViewHolder {
        TextView tv_message_content, tv_message_time;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is supplied, and the holder saved by
        // setTag spares later lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_items_message_system, null);
            viewHolder.tv_message_content = (TextView) convertView.findViewById(R.id.tv_message_content);
            viewHolder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MessageBean.Data obj = (MessageBean.Data) mList.get(position);

        viewHolder.tv_message_content.setText(obj.getMessage());


        // createTime is parsed with a pattern that includes the time down to seconds and printed
        // with one of year, month and day only, so the row shows the date without the time of day.
        viewHolder.tv_message_time.setText(DateUtil.format(obj.getCreateTime(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"));


        return convertView;
    }

}
