/*
 * Drives account flows end to end against the backend server that NetTest starts. The tests cover
 * resetting a forgotten password with the code the server issued, and changing a password after a
 * wrong old one is refused. They also cover sending feedback, and being logged out when the stored
 * token was never issued by that server. Each test works the real screens through the AppTest
 * helpers. Results are checked on the server, in stored state and in the toasts, not only on
 * screen.
 */
package com.fenriro.eh.androidphone;

import static org.junit.Assert.*;

import android.app.Activity;

import com.fenriro.eh.androidphone.activity.main.MainActivity;
import com.fenriro.eh.androidphone.activity.start.LoadingActivity;
import com.fenriro.eh.androidphone.activity.start.LoginActivity;
import com.fenriro.eh.androidphone.framework.THApplication;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class AccountTest extends NetTest {

    private static Activity settings(Activity main) {
        // The settings screen opens from the right-hand title icon of the main screen.
        main.findViewById(R.id.iv_title_right).performClick();
        return next(main);
    }

    @Test
    public void forgotPasswordResetsWithTheServersCode() {
        Activity login = loginScreen();
        click(login, R.id.tv_forget_password);
        Activity forget = next(login);
        type(forget, R.id.et_forger_org_code, "ORG1");
        type(forget, R.id.et_phone, "13800000002");
        click(forget, R.id.tv_get_code);
        // Waits both for the server to have recorded a code for this phone and for the
        // confirmation toast, so the code can be read back from the server later.
        pumpUntil(() -> server.verificationCode("13800000002") != null && "验证码已发送".equals(toast()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second after sending, the regex accepts any remaining countdown from 110 to 119
        // seconds, and the button stays disabled while it runs.
        assertTrue(text(forget.getWindow().getDecorView(), R.id.tv_get_code).matches("11\\d秒后重发"));
        assertFalse(forget.findViewById(R.id.tv_get_code).isEnabled());
        type(forget, R.id.et_forger_password, "abcdef");
        type(forget, R.id.et_security_code, "wrong");
        click(forget, R.id.tv_reset_password);
        // A wrong code is refused by the server and the screen stays open for another try.
        pumpUntil(() -> "验证码错误".equals(toast()));
        type(forget, R.id.et_security_code, server.verificationCode("13800000002"));
        click(forget, R.id.tv_reset_password);
        pumpUntil(forget::isFinishing);
        assertEquals("重置密码成功", toast());
        // Logging in with the new password proves the reset reached the server.
        assertTrue(login("13800000002", "abcdef") instanceof MainActivity);
    }

    @Test
    public void changePasswordRefusesWrongOldThenTakesNew() {
        Activity set = settings(login("13800000002", "654321"));
        click(set, R.id.tv_change_password);
        Activity change = next(set);
        // The old password with one extra digit, so only the server can refuse it.
        type(change, R.id.et_old_pswd, "6543210");
        type(change, R.id.et_new_pswd, "newpass1");
        type(change, R.id.et_pswd_again, "newpass1");
        click(change, R.id.tv_confirm);
        pumpUntil(() -> "原密码错误".equals(toast()));
        assertFalse(change.isFinishing());
        type(change, R.id.et_old_pswd, "654321");
        click(change, R.id.tv_confirm);
        pumpUntil(change::isFinishing);
        assertEquals("修改密码成功", toast());
        // Logging out through the confirm dialog leads back to the login screen, where only the
        // new password is tried.
        click(set, R.id.tv_quit);
        confirm();
        assertTrue(signIn(next(set), "13800000002", "newpass1") instanceof MainActivity);
    }

    @Test
    public void feedbackIsSentAndScreenCloses() {
        Activity set = settings(login("13800000001", "123456"));
        click(set, R.id.tv_suggest);
        Activity suggest = next(set);
        type(suggest, R.id.et_enter_question, "希望增加客户备注功能");
        click(suggest, R.id.tv_confirm);
        pumpUntil(suggest::isFinishing);
        assertEquals("提交反馈成功", toast());
        // The typed text must reach the server unchanged.
        assertEquals("希望增加客户备注功能", server.feedback().get(0));
    }

    @Test
    public void tokenTheServerNeverIssuedLogsOutToLogin() {
        // The token 'forged' was never issued by this server, so the main screen's first request
        // with it fails and the app must drop the stored user.
        storeUser("{employeeId:'e1',sig:'sig-e1',name:'王经理',tokenId:'forged',orgId:'o1'}");
        Activity loading = open(LoadingActivity.class);
        idle();
        Activity main = next(loading);
        pumpUntil(() -> storedUser() == null);
        assertEquals("登录已失效，请重新登录", toast());
        assertTrue(main.isFinishing());
        // After logout no activity is tracked by the app's activity manager, and the finished main
        // screen has started the login screen.
        assertNull(THApplication.getInstance().getActivityManager().currentActivity());
        assertTrue(next(main) instanceof LoginActivity);
    }
}
