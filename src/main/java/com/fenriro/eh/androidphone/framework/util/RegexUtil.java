/*
 * Checks phone numbers and passwords by their shape only.
 */
package com.fenriro.eh.androidphone.framework.util;

public class RegexUtil {

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isSimpleMobileNO(String mobile) {
        // matches needs the whole string to fit, so 11 digits with spaces or a leading + fail.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * 密码：6到18个字符
     */
    public static boolean isPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 18;
    }
}
