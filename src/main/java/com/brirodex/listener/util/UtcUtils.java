/*
 * Converts between epoch milliseconds, whole seconds and local calendar values, using
 * Calendar.getInstance() and so the device's default time zone. The day-bound methods turn a
 * timestamp into its local year, month and day, then rebuild a time at the day's first or last
 * second. The formatting methods turn a base timestamp plus a seconds offset into "HH:mm" or
 * "HH:mm:ss" text, using one shared two-digit DecimalFormat. bytesToUtc builds a timestamp from
 * date fields packed in a byte array.
 */
package com.brirodex.listener.util;

import android.util.Log;

import java.text.DecimalFormat;
import java.util.Calendar;

public class UtcUtils {
    /**
     * Pads each field to at least two digits, so 5 becomes "05" and 12 stays "12".
     */
    private static DecimalFormat sDecimalFormat = new DecimalFormat("00");

    public static long getHalfAnHourUtc(long utc) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(utc);
        // Calendar carries across hour and day bounds, so 00:10 gives 23:40 of the day before.
        calendar.add(Calendar.MINUTE, -30);
        Log.e("UTC", "Start:" + calendar.getTimeInMillis());
        return calendar.getTimeInMillis();
    }

    public static long getDayFirstUtc(long utc) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(utc);

        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);

        // The second clear() zeroes the milliseconds, so the result falls exactly on 00:00:00.000
        // local time.
        calendar.clear();
        calendar.set(y, m, d, 0, 0, 0);
        Log.e("UTC", "Start:" + calendar.getTimeInMillis());
        return calendar.getTimeInMillis();
    }

    public static long getDayLastUtc(long utc) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(utc);

        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.clear();
        // Milliseconds stay 0 after clear(), so the result is 23:59:59.000 and not the day's last
        // millisecond.
        calendar.set(y, m, d, 23, 59, 59);
        Log.e("UTC", "End:" + calendar.getTimeInMillis());
        return calendar.getTimeInMillis();
    }

    /**
     * Needs at least 11 bytes: the year comes from bytes 4 and 5, with byte 5 as the high byte,
     * and month through second come from bytes 6 to 10, one byte each.
     */
    public static long bytesToUtc(byte[] bytes) {
        byte[] monthByte = {bytes[6]};//月
        byte[] dayByte = {bytes[7]};//日
        byte[] hourByte = {bytes[8]};//小时
        byte[] minuteByte = {bytes[9]};//分钟
        byte[] secondByte = {bytes[10]};//秒
        byte[] yearBytes = {bytes[5],bytes[4]};//年

        int i_year = Integer.parseInt(ByteUtils.byte2HexStr(yearBytes),16);//年

        int i_month = Integer.parseInt(ByteUtils.byte2HexStr(monthByte),16);//月
        int i_day = Integer.parseInt(ByteUtils.byte2HexStr(dayByte),16);
        int i_hour = Integer.parseInt(ByteUtils.byte2HexStr(hourByte),16);//小时
        int i_minute = Integer.parseInt(ByteUtils.byte2HexStr(minuteByte),16);//分钟
        int i_second = Integer.parseInt(ByteUtils.byte2HexStr(secondByte),16);//秒

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The month value goes in unchanged, and Calendar counts months from 0. Because Calendar
        // is lenient, a day of i_day + 1 past the month's end rolls into the next month.
        calendar.set(i_year, i_month, i_day +1, i_hour, i_minute, i_second );
        return calendar.getTimeInMillis();
    }


    /**
     * long 转秒
     *
     * @param utc  时间撮
     */
    public static long sMillisToSecond(long utc) {
        // Integer division drops the remainder: 1999 gives 1, and -1500 gives -1.
        return utc / 1000;
    }

    /**
     * 获取时分
     * @param utc 时间戳
     * @param index 下标
     */
    public static String getUtcOfString(long utc, float index) {
        // Both parts are cut to whole seconds before adding. For example, utc 1500 and index 90.7
        // give (1 + 90) * 1000 = 91000 ms.
        utc = (sMillisToSecond(utc) + (long) index) * 1000;

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(utc);
        return sDecimalFormat.format(calendar.get(Calendar.HOUR_OF_DAY))
                + ":"
                + sDecimalFormat.format(calendar.get(Calendar.MINUTE));
    }

    /**
     * 获取时分秒
     * @param utc 时间戳
     * @param index 下标
     */
    public static String getUtcOfSecondString(long utc, float index) {
        utc = (sMillisToSecond(utc) + (long) index) * 1000;

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(utc);
        return sDecimalFormat.format(calendar.get(Calendar.HOUR_OF_DAY))
                + ":"
                + sDecimalFormat.format(calendar.get(Calendar.MINUTE))
                + ":"
                + sDecimalFormat.format(calendar.get(Calendar.SECOND));
    }

    /**
     * 根据秒数获取时分
     */
    public static String getUtcOfString(float index) {
        // The cast to long happens before the division. For example, index 3725 gives 62 whole
        // minutes, so hour 1 and minute 2, which formats as "01:02". The % 24 wraps totals of a
        // day or more back to 00.
        long time = (long) index / 60;
        long hour = (time / 60) % 24;
        long minute = time % 60;

        return sDecimalFormat.format(hour)
                + ":"
                + sDecimalFormat.format(minute);
    }

    /**
     * 计算时间差(秒)
     *
     * @param initUTC     初始时间
     * @param currentUTC  当前时间
     */
    public static long getUtcDifference(long currentUTC, long initUTC) {
        // Each value is cut to seconds before subtracting, so 1999 and 1001 give 1 - 1 = 0, not
        // the 0.998 seconds between them.
        currentUTC = sMillisToSecond(currentUTC);
        initUTC = sMillisToSecond(initUTC);
        return currentUTC - initUTC;
    }

    /**
     * 根据时间戳获取当天的秒数
     *
     * @param utc  时间戳
     */
    public static int getSecondInDay(long utc) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(utc);
        // The result is in 0..86399 and counts clock time in the local zone, so it ignores
        // milliseconds.
        return (calendar.get(Calendar.HOUR_OF_DAY) * 3600)
                + (calendar.get(Calendar.MINUTE) * 60)
                + (calendar.get(Calendar.SECOND));
    }

}
