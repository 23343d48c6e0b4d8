/*
 * Pins small helpers one at a time: phone and SMS intents, date formatting and interval
 * comparison, the base request parameters, and error-body parsing. It also covers the
 * application's object cache and the message list adapter. Most checks need only the application.
 * Those that start intents or inflate rows use a splash screen opened through Robolectric as their
 * context.
 */
package com.fenriro.eh.androidphone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenriro.eh.androidphone.activity.start.LoadingActivity;
import com.fenriro.eh.androidphone.adapter.MessageAdapter;
import com.fenriro.eh.androidphone.finals.BaseHttpParam;
import com.fenriro.eh.androidphone.framework.THApplication;
import com.fenriro.eh.androidphone.framework.net.ErrorUtils;
import com.fenriro.eh.androidphone.framework.util.PhoneUtil;
import com.fenriro.eh.androidphone.im.utils.DateHelper;
import com.fenriro.eh.androidphone.model.MessageBean;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.Response;

/** The public helpers, as their comments describe them. */
public class HelpersTest extends AppTest {

    @Test
    public void phoneAndMessageOpenDialerAndSmsComposer() {
        Activity a = open(LoadingActivity.class);
        // Dialing starts ACTION_CALL directly rather than only opening the dialer.
        PhoneUtil.phone(a, "13800000001");
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
        // The call intent was already taken by the read above, so this read sees only the SMS
        // intent.
        PhoneUtil.message(a, "13800000001");
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000001", sms.getDataString());
    }

    @Test
    public void dateHelperFormatsSecondsAndComparesStrictly() {
        // The argument is in seconds: 300 is formatted like 300000 ms in the default time zone.
        assertEquals(new SimpleDateFormat("MM月dd HH:mm").format(new Date(300000L)), DateHelper.GetStringFormat(300));
        // These cases fit a strict check that the first time is more than 300 past the second: a
        // gap of exactly 300 gives false, 301 gives true, and a negative gap gives false.
        assertFalse(DateHelper.LongInterval(1300, 1000));
        assertTrue(DateHelper.LongInterval(1301, 1000));
        assertFalse(DateHelper.LongInterval(1000, 1301));
    }

    @Test
    public void baseParamsCarryVersionAndFirstPageOnlyWhenPaged() {
        // The second argument asks for paging fields: the first page is 0 and a page holds 15.
        Map<String, String> paged = BaseHttpParam.getBaseParam(THApplication.getInstance(), true, false);
        assertEquals("1.0", paged.get("appVersion"));
        assertEquals("1.0", paged.get("apiVersion"));
        assertEquals("0", paged.get("page"));
        assertEquals("15", paged.get("pageSize"));
        Map<String, String> plain = BaseHttpParam.getBaseParam(THApplication.getInstance(), false, false);
        assertFalse(plain.containsKey("page"));
        // Each call builds a new map, so a caller adding fields does not change another request's
        // parameters.
        assertNotSame(plain, BaseHttpParam.getBaseParam(THApplication.getInstance(), false, false));
    }

    @Test
    public void errorBodyIsParsedIntoBaseError() {
        // A 400 reply whose JSON body holds code and message; parseError must take the message
        // from the error body.
        Response<?> response = Response.error(400, ResponseBody.create(MediaType.parse("application/json"),
                "{\"code\":\"0\",\"message\":\"参数错误\"}"));
        assertEquals("参数错误", ErrorUtils.parseError(response).getMessage());
    }

    @Test
    public void applicationCacheKeepsAndDropsObjects() {
        THApplication app = THApplication.getInstance();
        // Keys are independent: removing a drops only a, and clearCache then empties the rest.
        app.cache("a", 1);
        app.cache("b", 2);
        app.removeCache("a");
        assertNull(app.getCache("a"));
        assertEquals(2, app.getCache("b"));
        app.clearCache();
        assertNull(app.getCache("b"));
    }

    @Test
    public void messageAdapterShowsContentMessageAndBusinessType() {
        // businessType is a number in the JSON and must be shown as text.
        MessageBean.Data msg = new Gson().fromJson("{content:'到账提醒',message:'张三的款项已到账',businessType:3}", MessageBean.Data.class);
        MessageAdapter adapter = new MessageAdapter(open(LoadingActivity.class), Arrays.asList(msg));
        View row = adapter.getView(0, null, null);
        assertEquals("到账提醒", text(row, R.id.tv_message_name));
        assertEquals("张三的款项已到账", text(row, R.id.tv_message_content));
        assertEquals("3", text(row, R.id.tv_message_number));
        // Passing the row back as convertView must reuse it instead of inflating a new one.
        assertSame(row, adapter.getView(0, row, null));
    }
}
