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
        assertEquals("e1", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void wrongPasswordShowsServersMessage() {
        Activity login = loginScreen();
        type(login, R.id.et_org_code, "ORG1");
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_password, "1234567");
        click(login, R.id.tv_login);
        pumpUntil(() -> "手机号或密码错误".equals(toast()));
        assertEquals("手机号或密码错误", toast());
        assertNull(storedUser());
        assertFalse(login.isFinishing());
    }
}
