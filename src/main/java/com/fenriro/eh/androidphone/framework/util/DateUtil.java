/*
 * Reformats date strings between two SimpleDateFormat patterns using the default locale.
 */
package com.fenriro.eh.androidphone.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * 把value从from格式转为to格式，无法解析时原样返回
     */
    public static String format(String value, String from, String to) {
        try {
            return dateToStr(new SimpleDateFormat(from).parse(value), to);
        } catch (ParseException | NullPointerException e) {
            return value;
        }
    }

    public static String dateToStr(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
