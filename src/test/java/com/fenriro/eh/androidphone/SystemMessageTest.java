/*
 * Drives the system message list against the test backend: after login it opens the message screen
 * and checks the first page and its newest entry. It then stops the server so a load-more fails,
 * reopens it, and retries the same page. Finally it pulls to refresh and expects the list to
 * shrink back to one page.
 */
package com.fenriro.eh.androidphone;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.fenriro.eh.androidphone.activity.message.SystemMessageActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;

public class SystemMessageTest extends NetTest {

    /**
     * Counts message rows only, since the adapter's count also includes footer views such as the
     * load-more footer.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    @Test
    public void firstPageThenFailedLoadMoreThenLoadMoreThenRefresh() throws Exception {
        Activity main = login("13800000001", "123456");
        click(main, R.id.tv_system_message);
        Activity messages = next(main);
        assertTrue(messages instanceof SystemMessageActivity);
        ListView list = messages.findViewById(R.id.lv_comm);
        // Polls instead of asserting at once because the list fills from an asynchronous request;
        // 15 rows is one full first page.
        pumpUntil(() -> rows(list) == 15);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("第17条系统消息：请及时跟进客户。", text(newest, R.id.tv_message_content));
        assertEquals("2026-11-17", text(newest, R.id.tv_message_time));
        View footer = list.getAdapter().getView(rows(list), null, list); // the load-more footer
        server.stop();
        footer.performClick(); // this load fails, and the footer hides again when it ends
        pumpUntil(() -> footer.getVisibility() != View.VISIBLE);
        server.open();
        footer.performClick(); // asks for the failed page again
        // 17 is the first 15 plus the 2 the retried page adds, so the failed attempt added none
        // and the retry added its page only once.
        pumpUntil(() -> rows(list) == 17);
        assertEquals("2026-11-01", text(list.getAdapter().getView(16, null, list), R.id.tv_message_time));
        ((PtrFrameLayout) messages.findViewById(R.id.frame_refresh)).autoRefresh();
        // A refresh reloads from the first page and replaces the 17 rows rather than appending to
        // them.
        pumpUntil(() -> rows(list) == 15);
        assertEquals(15, rows(list));
    }
}
