/*
 * Formats money amounts with a Chinese unit suffix.
 */
package com.fenriro.eh.androidphone.framework.util;

import java.util.Locale;

public class DigitUtil {

    /**
     * 金额加单位，保留两位小数：不足1万为元，1万起为万，1亿起为亿
     */
    public static String returnUnit(Double amount) {
        // amount must not be null because the comparison unboxes it. Example: 123456 becomes
        // 12.35万 and 250000000 becomes 2.50亿.
        if (amount >= 100000000) {
            return String.format(Locale.CHINA, "%.2f亿", amount / 100000000);
        }
        if (amount >= 10000) {
            return String.format(Locale.CHINA, "%.2f万", amount / 10000);
        }
        return String.format(Locale.CHINA, "%.2f元", amount);
    }
}
