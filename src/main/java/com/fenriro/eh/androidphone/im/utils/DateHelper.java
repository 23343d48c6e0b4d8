package com.fenriro.eh.androidphone.im.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 处理消息时间的类。
 */
@SuppressLint("SimpleDateFormat") public class DateHelper {

	/** 最小间隔时间 */
	public final static long DIS_INTERVAL = 300;
	
	/**
	 * 将传输过来的long类型的日期（秒）转换为有特定格式的String类型
	 * @param times 日期
	 * @return 格式化的日期字符串
	 */
	public static String GetStringFormat(long times) {
		SimpleDateFormat dateformat = new SimpleDateFormat("MM月dd HH:mm");
		// Input is in seconds while Date takes milliseconds, e.g. 300 becomes 300000.
		Date dt = new Date(times * 1000);
		return dateformat.format(dt);
	}

	/**
	 * 比较两个时间之间的间隔是否大于最小间隔时间（300秒）
	 * @param datetime1 日期1
	 * @param datetime2 日期2
	 * @return 是否大于最小间隔时间
	 */
	public static boolean LongInterval(long datetime1, long datetime2) {
		long diff = datetime1 - datetime2;
		// Strict comparison: a gap of exactly 300 seconds, or a negative gap, returns false.
		return diff > DIS_INTERVAL;
	}
}
