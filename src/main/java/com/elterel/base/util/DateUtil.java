/*
 * Date helpers built on SimpleDateFormat with the default locale, creating a fresh formatter for
 * every format or parse. getDescriptionTimeFromTimestamp picks a relative label from the gap to
 * now and from calendar fields.
 */
package com.elterel.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {
	/** 年月日 */
	public static final String FORMAT_DATE = "yyyy-MM-dd";
	/** 紧凑的年月日时分秒，用作流水号 */
	public static final String FORMAT_YYYYMMDDHHMMSS = "yyyyMMddHHmmss";

	/** 按格式取当前时间 */
	public static String getCurrent(String format) {
		return formatDate(new Date(), format);
	}

	/** 当前日期 yyyy-MM-dd */
	public static String getCurrentDate() {
		return getCurrent(FORMAT_DATE);
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getCurrentTime() {
		return getCurrent("yyyy-MM-dd HH:mm:ss");
	}

	public static String formatDate(Date date, String format) {
		// A new SimpleDateFormat on each call, since a shared instance is not thread-safe.
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	/** 按格式解析，解析失败返回 null */
	public static Date parseString(String text, String format) {
		try {
			return new SimpleDateFormat(format, Locale.getDefault()).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/** first 是否早于 second（两者按 format 解析；无法解析时为 false） */
	public static boolean isBefore(String first, String second, String format) {
		Date d1 = parseString(first, format);
		Date d2 = parseString(second, format);
		// False when either string fails to parse, and also when the two dates are equal.
		return d1 != null && d2 != null && d1.before(d2);
	}

	/** 以 yyyy 开头的时间是否在今年 */
	public static boolean isThisYear(String time) {
		// Compares only the leading year digits, so any text starting with the current year
		// counts.
		return time != null && time.startsWith(getCurrent("yyyy"));
	}

	/** 日，两位 */
	public static String getDayString(Date date) {
		return formatDate(date, "dd");
	}

	/** 月，两位 */
	public static String getMonthString(Date date) {
		return formatDate(date, "MM");
	}

	/**
	 * 毫秒时间戳的描述：刚刚、x分钟前、x小时前、昨天 HH:mm，今年内 MM-dd HH:mm，更早 yyyy-MM-dd HH:mm
	 */
	public static String getDescriptionTimeFromTimestamp(long timestamp) {
		long diff = System.currentTimeMillis() - timestamp;
		// Negative gaps, which come from future timestamps, skip both of the first two labels.
		if (diff >= 0 && diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff >= 0 && diff < 60 * 60 * 1000L) {
			// A gap of 90000 ms gives 90000 / 60000 = 1 minute.
			return diff / (60 * 1000L) + "分钟前";
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(timestamp);
		Date date = then.getTime();
		boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
		// The day-of-year difference is used only with sameYear; across a year change the full
		// date is shown.
		int dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
		// Same day and at least an hour old: a gap of 12600000 ms (3.5 h) shows 3 hours. Future
		// times on the same day fall through to the date format.
		if (sameYear && dayDiff == 0 && diff >= 0) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		if (sameYear && dayDiff == 1) {
			return "昨天 " + formatDate(date, "HH:mm");
		}
		return formatDate(date, sameYear ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
	}
}
