/*
 * Checks the one-to-one chat screen. A message delivered to the IM manager before the screen opens
 * is listed on entry. An empty send is refused with a toast, and a typed message is added as the
 * user's own row and clears the input. Later, only messages from the open conversation's peer are
 * added. Rows are built through the list's adapter, and each avatar is checked by the URI the
 * image loader is fetching for it.
 */
package com.fenriro.eh.androidphone;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenriro.eh.androidphone.activity.message.ChatActivity;
import com.fenriro.eh.androidphone.config.ProjectConfig;
import com.fenriro.eh.androidphone.framework.THApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChatTest extends AppTest {

    /** The row's text; its avatar must be the one loading for the sender. */
    private static String row(ListView list, int position, String avatar) {
        View row = list.getAdapter().getView(position, null, list);
        // The image loader records the URI each ImageView is waiting for; the check requires the
        // head-image base URL, then the avatar file name, then an underscore, so a row showing the
        // other party's avatar fails.
        String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.im_head));
        assertTrue(loading, loading.startsWith(ProjectConfig.IMAGE_HEAD_URL + avatar + "_"));
        return text(row, R.id.tv_chat_content);
    }

    @Test
    public void chatShowsEarlierMessagesSendsTextAndRefusesEmpty() {
        // Stores a user and runs the splash screen so that IM is logged in as e1 before any
        // message arrives.
        storeUser("{employeeId:'e1',sig:'sig-e1',name:'王经理',tokenId:'t',orgId:'o1'}");
        open(com.fenriro.eh.androidphone.activity.start.LoadingActivity.class);
        idle();
        // Delivered before the chat screen exists, so it must come from stored history when the
        // screen loads.
        TIMManager.getInstance().deliverMessage("c1", "早上好");
        idle();
        Intent intent = new Intent(THApplication.getInstance(), ChatActivity.class)
                .putExtra("chatType", 0).putExtra("userId", "c1").putExtra("userName", "张三")
                .putExtra("userAvatar", "c1.png").putExtra("selfAvatar", "e1.png");
        Activity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        idle();
        ListView list = chat.findViewById(R.id.lv_chat);
        assertEquals("张三", text(chat.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(1, list.getCount());
        // The row text has a first line before the content; only the sender-prefixed content line
        // is checked.
        assertTrue(row(list, 0, "c1.png").endsWith("\n张三：早上好"));
        click(chat, R.id.tv_chat_send);
        assertEquals(1, list.getCount());
        assertEquals("不能发送空消息", toast());
        type(chat, R.id.et_chat_input, "您好，有什么可以帮您？");
        click(chat, R.id.tv_chat_send);
        assertEquals(2, list.getCount());
        // The user's own row is prefixed 我 and uses the selfAvatar extra.
        assertEquals("我：您好，有什么可以帮您？", row(list, 1, "e1.png"));
        assertEquals("", text(chat.getWindow().getDecorView(), R.id.et_chat_input));
        TIMManager.getInstance().deliverMessage("c1", "谢谢");
        // A message from another conversation, so the count rises by one only.
        TIMManager.getInstance().deliverMessage("c2", "别人的消息");
        idle();
        assertEquals(3, list.getCount());
    }
}
