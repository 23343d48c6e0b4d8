/*
 * Checks the format of landline numbers.
 */
package com.fenriro.eh.androidphone.framework.util;

public class StringUtil {

    /**
     * 是否为固定电话：0开头的区号，加7或8位号码
     */
    public static boolean isTelephone(String number) {
        // The whole string must match; the hyphen is optional.
        return number != null && number.matches("0\\d{2,3}-?\\d{7,8}");
    }
}
