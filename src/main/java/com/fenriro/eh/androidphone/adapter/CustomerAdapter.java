/*
 * Fills each row of a customer list from the CustomerDetailBean.Data items in the inherited mList,
 * and reuses row views through a ViewHolder stored as the view's tag. A missing company or email
 * is replaced by a fixed placeholder. The avatar is loaded by the image loader from IMAGE_HEAD_URL
 * plus the item's avatar path. Clicks on the phone text, call icon, chat icon and email text go to
 * four optional OnCustomListener callbacks with the row position, and the owner looks the item up
 * by that position.
 */
package com.fenriro.eh.androidphone.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenriro.eh.androidphone.R;
import com.fenriro.eh.androidphone.config.ProjectConfig;
import com.fenriro.eh.androidphone.framework.adapters.BaseListAdapter;
import com.fenriro.eh.androidphone.framework.adapters.OnCustomListener;
import com.fenriro.eh.androidphone.model.CustomerDetailBean;

import java.util.List;

public class CustomerAdapter extends BaseListAdapter {

    /**
     * Each callback is read when the click happens, so a listener set after the list is shown
     * still gets clicks; a null listener makes that click do nothing.
     */
    private OnCustomListener call_listener, call_text_listener, chat_listener, email_listener;

    public void setCall_text_listener(OnCustomListener call_text_listener) {
        this.call_text_listener = call_text_listener;
    }

    public void setCall_listener(OnCustomListener call_listener) {
        this.call_listener = call_listener;
    }

    public void setChat_listener(OnCustomListener chat_listener) {
        this.chat_listener = chat_listener;
    }

    public void setEmail_listener(OnCustomListener email_listener) {
        this.email_listener = email_listener;
    }

    /**
     * The options field passed to the image loader below is inherited from BaseListAdapter.
     */
    public CustomerAdapter(Activity mContext, List<?> mList) {
        super(mContext, mList, R.drawable.default_head, 1000);
    }

    private class ViewHolder {

        TextView tv_name, tv_org_name, tv_phone, tv_email;
        ImageView im_head, im_call, im_chat;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row can be reused, so the layout is inflated and its
        // children are looked up once; otherwise the holder saved by setTag is read back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_items_customer, null);

            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_org_name = (TextView) convertView.findViewById(R.id.tv_org_name);
            viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.tv_email = (TextView) convertView.findViewById(R.id.tv_email);
            viewHolder.im_head = (ImageView) convertView.findViewById(R.id.im_head);
            viewHolder.im_call = (ImageView) convertView.findViewById(R.id.im_call);
            viewHolder.im_chat = (ImageView) convertView.findViewById(R.id.im_chat);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field is rewritten on each call because a recycled row still shows its last item.
        // Each list item must be a CustomerDetailBean.Data, or the cast throws ClassCastException.
        viewHolder.tv_name.setText(((CustomerDetailBean.Data) mList.get(position)).getName());
        // TextUtils.isEmpty treats both null and "" as empty, so both show the placeholder.
        if (TextUtils.isEmpty(((CustomerDetailBean.Data) mList.get(position)).getCompany())) {
            viewHolder.tv_org_name.setText("暂无");
        } else {
            viewHolder.tv_org_name.setText(((CustomerDetailBean.Data) mList.get(position)).getCompany());

        }
        viewHolder.tv_phone.setText(((CustomerDetailBean.Data) mList.get(position)).getMobile());
        if (TextUtils.isEmpty(((CustomerDetailBean.Data) mList.get(position)).getEmail())) {
            viewHolder.tv_email.setText("暂无");
        } else {
            viewHolder.tv_email.setText(((CustomerDetailBean.Data) mList.get(position)).getEmail());
        }

        // The URL is plain concatenation, so an avatar of "a.png" gives IMAGE_HEAD_URL + "a.png".
        ImageLoader.getInstance().displayImage(ProjectConfig.IMAGE_HEAD_URL + ((CustomerDetailBean.Data) mList.get(position)).getAvatar(), viewHolder.im_head, options);

        // Listeners are attached again on every bind, so a reused row reports its current position
        // and not the one it was created for.
        viewHolder.tv_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (call_text_listener != null) {
                    call_text_listener.onCustomerListener(view, position);
                }
            }
        });
        viewHolder.im_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (call_listener != null) {
                    call_listener.onCustomerListener(v, position);
                }
            }
        });

        viewHolder.im_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chat_listener != null) {
                    chat_listener.onCustomerListener(v, position);
                }
            }
        });
        viewHolder.tv_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (email_listener != null) {
                    email_listener.onCustomerListener(v, position);
                }
            }
        });
        return convertView;
    }

}
