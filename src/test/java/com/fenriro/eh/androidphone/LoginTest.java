/*
 * Logs in through the real login screen against the server NetTest starts. On success it checks
 * the stored user and the IM login. A wrong password or a stopped server must leave the screen
 * open with the matching toast and no stored user.
 */
package com.fenriro.eh.androidphone;

import static org.junit.Assert.*;

import android.app.Activity;

import com.fenriro.eh.androidphone.activity.main.MainActivity;
import com.fenriro.eh.androidphone.model.UserBean;
import com.tencent.TIMManager;

import org.junit.Test;

public class LoginTest extends NetTest {

    @Test
    public void rightPasswordLogsIntoBackendAndImAndOpensMain() {
        Activity main = login("13800000001", "123456");
        assertTrue(main instanceof MainActivity);
        assertEquals("登录成功", toast());
        UserBean.Data user = (UserBean.Data) storedUser();
        assertEquals("e1", user.getEmployeeId());
        assertEquals("o1", user.getOrgId());
        assertNotNull(user.getTokenId());
        // IM is logged in under the employee id.
        assertEquals("e1", TIMManager.getInstance().getLoginUser());
    }

    /**
     * Shared by the failure cases: waits for the expected toast, then checks nothing was stored
     * and the login screen did not finish.
     */
    private static Activity tryLogin(String password, String expectedToast) {
        Activity login = loginScreen();
        type(login, R.id.et_org_code, "ORG1");
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_password, password);
        click(login, R.id.tv_login);
        pumpUntil(() -> expectedToast.equals(toast()));
        assertEquals(expectedToast, toast());
        assertNull(storedUser());
        assertFalse(login.isFinishing());
        return login;
    }

    @Test
    public void wrongPasswordShowsServersMessage() {
        tryLogin("1234567", "手机号或密码错误");
    }

    @Test
    public void unreachableBackendShowsConnectionError() {
        // Stopping the server first makes the request fail to connect.
        server.stop();
        tryLogin("123456", "网络连接异常");
    }
}
