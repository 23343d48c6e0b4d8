/*
 * Gives a lazily created shared instance whose logout leaves the IM session, clears the IM user
 * data, and then stores null under the cached user info key.
 */
package com.fenriro.eh.androidphone.finals;

import android.app.Activity;

import com.tencent.TIMManager;
import com.fenriro.eh.androidphone.framework.util.SPUtil;
import com.fenriro.eh.androidphone.im.c2c.UserInfoManagerNew;

public class CommonOption {

    private static CommonOption instance;

    /**
     * Created on the first call and returned on every later one.
     */
    public static CommonOption getInstance() {
        if (instance == null) {
            instance = new CommonOption();
        }
        return instance;
    }

    /**
     * 注销
     *
     * @param context
     */
    public void logout(Activity context) {
        // 登出
        TIMManager.getInstance().logout();
        UserInfoManagerNew.getInstance().ClearData();
        // 清除缓存的用户信息
        SPUtil.saveObjectToShare(context, ProjectConstant.KEY_USERINFO, null);
    }
}
