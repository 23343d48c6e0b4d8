/*
 * Exercises the main screen's customer list after a real login against the server. The list holds
 * the four customers the server returns for the organisation, and blank fields show as 暂无. The
 * list fragment also looks up a customer's name and avatar by id. Each row offers call, copy and
 * chat actions and opens a detail screen with trade totals and an invitation code. Rows are built
 * straight from the adapter rather than scrolled into view, and screens are followed through the
 * intents they start.
 */
package com.fenriro.eh.androidphone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenriro.eh.androidphone.activity.customer.CustomerDetailActivity;
import com.fenriro.eh.androidphone.activity.customer.SetActivity;
import com.fenriro.eh.androidphone.activity.main.CustomerFragment;
import com.fenriro.eh.androidphone.activity.message.ChatActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CustomerTest extends NetTest {

    private static ListView customers(Activity main) {
        ListView list = main.findViewById(R.id.lv_comm);
        // Waits for the list to load; the server's data has exactly four customers, so a wrong
        // count times out and the asserts after it fail.
        pumpUntil(() -> list.getCount() == 4);
        return list;
    }

    private static View row(ListView list, int position) {
        // Asks the adapter for a fresh row each time, so clicks act on a view that is not attached
        // to the list.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listShowsTheOrganisationsCustomers() {
        Activity main = login("13800000001", "123456");
        ListView list = customers(main);
        View first = row(list, 0);
        assertEquals("张三", text(first, R.id.tv_name));
        assertEquals("华信投资", text(first, R.id.tv_org_name));
        assertEquals("13900000001", text(first, R.id.tv_phone));
        assertEquals("zhangsan@mail.example", text(first, R.id.tv_email));
        // A missing organisation or email shows 暂无 instead of a blank.
        assertEquals("暂无", text(row(list, 1), R.id.tv_org_name));
        assertEquals("暂无", text(row(list, 3), R.id.tv_email));
        CustomerFragment fragment = (CustomerFragment) main.getFragmentManager().findFragmentById(R.id.fl_main);
        // Lookups by customer id: a known id returns its value, while c2 and an empty id both give
        // an empty string rather than null.
        assertEquals("王五", fragment.getuserName("c3"));
        assertEquals("c1.png", fragment.getuserAvatar("c1"));
        assertEquals("", fragment.getuserName("c2"));
        assertEquals("", fragment.getuserAvatar(""));
    }

    @Test
    public void rowActionsCallCopyChatAndOpen() {
        Activity main = login("13800000001", "123456");
        ListView list = customers(main);
        // Calling asks first; only the positive button starts ACTION_CALL with a tel: URI.
        row(list, 0).findViewById(R.id.im_call).performClick();
        assertEquals("确认拨打张三客户的电话？",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        confirm();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());

        // Tapping the email copies it to the clipboard and confirms with a dialog, not a toast.
        row(list, 0).findViewById(R.id.tv_email).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("zhangsan@mail.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到粘贴板", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // The second customer cannot be chatted with: a toast explains why and no screen starts.
        row(list, 1).findViewById(R.id.im_chat).performClick();
        assertTrue(toast().startsWith("投资人【李四】未安装"));
        assertNull(shadowOf(main).getNextStartedActivity());
        // The first customer opens a chat keyed by their id, with their name as the title.
        row(list, 0).findViewById(R.id.im_chat).performClick();
        Activity chat = next(main);
        assertTrue(chat instanceof ChatActivity);
        assertEquals("c1", chat.getIntent().getStringExtra("userId"));
        assertEquals("张三", text(chat.getWindow().getDecorView(), R.id.tv_title));

        // performItemClick(view, position, id) with position 2 opens the detail screen of the
        // third customer.
        list.performItemClick(row(list, 2), 2, 2);
        Activity detail = next(main);
        assertTrue(detail instanceof CustomerDetailActivity);
        assertEquals("王五", text(detail.getWindow().getDecorView(), R.id.tv_customer_name));

        // The title's right icon leads to settings.
        main.findViewById(R.id.iv_title_right).performClick();
        assertTrue(next(main) instanceof SetActivity);
    }

    @Test
    public void detailShowsCustomerAndSendsInvitationCode() {
        Activity main = login("13800000001", "123456");
        ListView list = customers(main);
        list.performItemClick(row(list, 0), 0, 0);
        Activity detail = next(main);
        View root = detail.getWindow().getDecorView();
        assertEquals("张三", text(root, R.id.tv_customer_name));
        // Totals load after the screen opens; they show in 万 or in 元 with two decimals, or 暂无 when
        // absent, and the four customers cover each form.
        pumpUntil(() -> text(root, R.id.tv_trading_amount).equals("123.46万"));
        assertEquals("12单", text(root, R.id.tv_trading_volume));
        assertEquals("1990年05月12日", text(root, R.id.tv_birthday));
        assertEquals("110101199005120011", text(root, R.id.tv_id_number));
        // No invitation code yet; sending one asks for confirmation before calling the server.
        assertEquals("", text(root, R.id.tv_invitation_code));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.im_send_code).getVisibility());
        click(detail, R.id.im_send_code);
        confirm();
        pumpUntil(() -> "邀请码已发送".equals(toast()));
        assertEquals("邀请码已发送", toast());

        // Reopening the same customer loads the detail again, now with the eight-character code
        // the server issued.
        list.performItemClick(row(list, 0), 0, 0);
        View again = next(main).getWindow().getDecorView();
        pumpUntil(() -> text(again, R.id.tv_invitation_code).length() == 8);
        assertEquals(8, text(again, R.id.tv_invitation_code).length());

        list.performItemClick(row(list, 2), 2, 2);
        Activity fixedLine = next(main);
        // The third customer's send-code icon is hidden.
        assertEquals(View.GONE, fixedLine.findViewById(R.id.im_send_code).getVisibility());
        pumpUntil(() -> text(fixedLine.getWindow().getDecorView(), R.id.tv_trading_amount).equals("8.60万"));
        list.performItemClick(row(list, 3), 3, 3);
        // Asserted without pumping, so this value must be on screen as soon as setup returns.
        assertEquals("8000.00元", text(next(main).getWindow().getDecorView(), R.id.tv_trading_amount));
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals("暂无", text(next(main).getWindow().getDecorView(), R.id.tv_trading_amount));
    }
}
