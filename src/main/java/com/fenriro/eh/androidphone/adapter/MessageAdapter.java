/*
 * Binds each MessageBean.Data in the inherited mList to a message row. The row layout is inflated
 * only when no recycled view is passed in, and its child views are cached in a ViewHolder tag.
 * Each call fills three text views: the item's content, its message and its business type.
 */
package com.fenriro.eh.androidphone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenriro.eh.androidphone.R;
import com.fenriro.eh.androidphone.framework.adapters.BaseListAdapter;
import com.fenriro.eh.androidphone.framework.adapters.OnCustomListener;
import com.fenriro.eh.androidphone.model.MessageBean;

import java.util.List;

public class MessageAdapter extends BaseListAdapter {

    private OnCustomListener mes_listener;

    public void setOnmesClickListener(OnCustomListener mesClickListener) {
        mes_listener = mesClickListener;
    }

    public MessageAdapter(Activity mContext, List<?> mList) {
        // Unlike CustomerAdapter, only the default head drawable follows the list in the base
        // constructor call.
        super(mContext, mList, R.drawable.default_head);
    }

    private class ViewHolder {
        TextView tv_message_name, tv_message_content, tv_message_time, tv_message_number;
        ImageView im_head_message, im_call, im_chat;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Inflation and findViewById run once for each new row; a recycled row reuses the holder
        // stored with setTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_items_message, null);
            viewHolder.tv_message_name = (TextView) convertView.findViewById(R.id.tv_message_name);
            viewHolder.tv_message_content = (TextView) convertView.findViewById(R.id.tv_message_content);
            viewHolder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
            viewHolder.tv_message_number = (TextView) convertView.findViewById(R.id.tv_message_number);
            viewHolder.im_head_message = (ImageView) convertView.findViewById(R.id.im_head_message);
            viewHolder.im_call = (ImageView) convertView.findViewById(R.id.im_call);
            viewHolder.im_chat = (ImageView) convertView.findViewById(R.id.im_chat);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The cast requires every list item to be a MessageBean.Data. The row's name view shows
        // getContent, and the content view shows getMessage.
        MessageBean.Data obj = (MessageBean.Data) mList.get(position);
        viewHolder.tv_message_name.setText(obj.getContent());

        viewHolder.tv_message_content.setText(obj.getMessage());

        // Concatenating with "" turns the business type into text for setText, so a type of 3
        // shows "3".
        viewHolder.tv_message_number.setText(obj.getBusinessType() + "");


        return convertView;
    }

}
