/*
 * Renders chat messages as rows of one text block plus a head image. For each position it prepends
 * a formatted time when the row is the first one or DateHelper.LongInterval reports a long gap
 * from the previous message, then adds the sender label and the text of every text element. Labels
 * and avatars for other users come from UserInfoManagerNew; the user's own avatar is the one
 * passed in.
 */
package com.fenriro.eh.androidphone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.fenriro.eh.androidphone.R;
import com.fenriro.eh.androidphone.config.ProjectConfig;
import com.fenriro.eh.androidphone.framework.adapters.BaseListAdapter;
import com.fenriro.eh.androidphone.im.c2c.UserInfoManagerNew;
import com.fenriro.eh.androidphone.im.utils.DateHelper;

import java.util.List;

/**
 * 聊天记录：每行显示发送人的头像、发送人和文字；与上一条相隔超过DIS_INTERVAL时先显示时间
 */
public class ChatAdapter extends BaseListAdapter {
    private final String selfAvatar;

    public ChatAdapter(Activity mContext, List<TIMMessage> mList, String selfAvatar) {
        // Passes 1000 as the round value, so heads are drawn through a RoundedBitmapDisplayer.
        super(mContext, mList, R.drawable.default_head, 1000);
        this.selfAvatar = selfAvatar;
    }

    private class ViewHolder {
        ImageView im_head;
        TextView tv_chat_content;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate and look up views only for new rows; recycled rows reuse the holder stored in
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_items_chat, null);
            viewHolder.im_head = (ImageView) convertView.findViewById(R.id.im_head);
            viewHolder.tv_chat_content = (TextView) convertView.findViewById(R.id.tv_chat_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TIMMessage msg = (TIMMessage) mList.get(position);
        UserInfoManagerNew info = UserInfoManagerNew.getInstance();
        StringBuilder row = new StringBuilder();
        // Position 0 has no predecessor, so the short-circuit keeps get(position - 1) from running
        // with index -1.
        if (position == 0 || DateHelper.LongInterval(msg.timestamp(), ((TIMMessage) mList.get(position - 1)).timestamp())) {
            row.append(DateHelper.GetStringFormat(msg.timestamp())).append('\n');
        }
        // Own messages are labelled 我; others use getNickName, which falls back to the sender id.
        // For example, a peer's text hi with no time header renders as name：hi.
        row.append(msg.isSelf() ? "我" : info.getNickName(msg.getSender())).append("：");
        for (int i = 0; i < msg.getElementCount(); i++) {
            // Non-text elements add nothing to the row.
            if (msg.getElement(i).getType() == TIMElemType.Text) {
                row.append(((TIMTextElem) msg.getElement(i)).getText());
            }
        }
        viewHolder.tv_chat_content.setText(row);
        ImageLoader.getInstance().displayImage(ProjectConfig.IMAGE_HEAD_URL
                + (msg.isSelf() ? selfAvatar : info.getAvatar(msg.getSender())), viewHolder.im_head, options);
        return convertView;
    }
}
