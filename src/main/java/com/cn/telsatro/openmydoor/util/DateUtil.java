/*
 * Converts between date strings and Date objects with SimpleDateFormat patterns, reformats date
 * strings, and compares times against the clock or against each other. Every method builds its own
 * formatter, so no formatter state is shared between calls. The comparison methods are instance
 * methods reached through the lazily created getInstance singleton; the conversions are static.
 * The string-to-Date methods return null on a parse failure instead of throwing.
 */
package com.cn.telsatro.openmydoor.util;

import android.util.Log;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期操作接口。
 */

public class DateUtil {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String DATE_FORMAT_CN = "yyyy年MM月dd日";
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String TIME_FORMAT_CN = "yyyy年MM月dd日 HH:mm:ss";
    private static final String MONTH_FORMAT = "yyyy-MM";
    private static final String DAY_FORMAT = "yyyyMMdd";
    // 一天的毫秒数
    public static final int TIME_DAY_MILLISECOND = 24 * 60 * 60 * 1000;
    private static final String TAG = "DateUtil";

    // 单例
    private static DateUtil instance = null;
    /**
     * Lazily creates the one shared instance; synchronized so concurrent first calls cannot build
     * two.
     */
    public static synchronized DateUtil getInstance() {
        if (instance == null) {
            instance = new DateUtil();
        }
        return instance;
    }

    public boolean DateUtil(Date sTime, Date eTime) {
        String eTime1 = "2012/12/31 11:49:00";
        String sTime1 = "2013/01/10 11:49:00";
        boolean isTime = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        java.util.Date begin = null;
        try {
            begin = sdf.parse(eTime1);
            java.util.Date end = sdf.parse(sTime1);
            Long ut1 = begin.getTime();
            Long ut2 = end.getTime();
            long day = 7 * 24 * 60 * 60 * 1000;
            if (ut1 - ut2 > day)
                isTime = true;
            else
                isTime = false;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isTime;
    }
    /**
     * 判断当前小时是否已到达指定小时，或处于凌晨6点及之前
     */
    public boolean ComparisonTime(String sTime) {
        Date date = new Date();
        boolean isTime = false;
        // sTime must be a decimal integer hour or parseInt throws NumberFormatException. Hours
        // come from the local time zone; with sTime "20", hour 21 gives true, hour 10 false, and
        // hour 5 true through the early-morning branch.
        int time = Integer.parseInt(sTime);
        Log.d(TAG, "ComparisonTime: "+date.getHours());
        if (time <= date.getHours() || date.getHours() <= 6) {
            isTime = true;
        } else {
            isTime = false;
        }
        Log.d(TAG, "ComparisonTime: "+isTime);
        return isTime;
    }

    /**
     * 判断两个时间相差是否超过一天
     */
    public boolean isToDay(Date sTime, Date eTime) {
        // True only when sTime is strictly more than 86,400,000 ms after eTime; exactly one day
        // apart, or eTime later, gives false. Null arguments throw.
        Long ut1 = sTime.getTime();
        Long ut2 = eTime.getTime();
        boolean isTime = false;
        long day = TIME_DAY_MILLISECOND;
        if (ut1 - ut2 > day)
            isTime = true;
        else
            isTime = false;
        return isTime;
    }

    //用日期字符串结构日期对象
    public static Date StrToDate(final String str) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            java.util.Date d = format.parse(str);
            // Wraps the millis in java.sql.Date, whose toString shows only the date part although
            // the time is kept; a parse failure leaves null.
            date = new java.sql.Date(d.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    //转换日期字符串
    public static String StrToStr(final String str) {
        // Splits on every "-": "a-b-c" becomes "a年b月c日", parts after the third are dropped, and
        // fewer than three parts throw ArrayIndexOutOfBoundsException.
        String[] newStr = str.split("-");
        String toStr = newStr[0] + "年" + newStr[1] + "月" + newStr[2] + "日";
        Log.d(TAG, "StrToStr: " + toStr);
        return toStr;
    }

    /**
     * 将 yyyy-MM-dd HH:mm:ss 格式的字符串转成Date类型
     *
     * @return Date 日期对象，解析失败时为null
     */
    public static Date strToDateLong(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        // The ParsePosition overload returns null on failure instead of throwing, and ignores any
        // text after the matched prefix.
        return formatter.parse(strDate, pos);
    }
    //将日期格式化成日期/时间字符串
    public static String getFormatDate(final Date currDate, final String format)
    {
        String s = "";
        // A null date gives an empty string. A pattern SimpleDateFormat rejects throws in the
        // constructor and falls back to yyyy-MM-dd; null is returned only if that fallback fails
        // too.
        if (currDate == null) {
            return s;
        }
        try
        {
            SimpleDateFormat dtFormatdB = new SimpleDateFormat(format);
            s = dtFormatdB.format(currDate);
            return s;
        }
        catch (Exception e)
        {
            SimpleDateFormat dtFormatdB = new SimpleDateFormat("yyyy-MM-dd");
            s = null;
            try {
                s = dtFormatdB.format(currDate);
            }catch (Exception ex) {
                return s;
            }
        }
        return s;
    }
    //日期/时间字符串转换为日期
    public static Date getFormatDateTime(final String currDate, final String format)
    {
        Date s = null;
        // A null string gives null. If the pattern is invalid or the text does not match it,
        // parsing is retried with yyyy-MM-dd HH:mm:ss, and null results if that also fails.
        if (currDate != null) {
            try
            {
                SimpleDateFormat dtFormatdB = new SimpleDateFormat(format);
                s = dtFormatdB.parse(currDate);
                return s;
            }
            catch (Exception e)
            {
                SimpleDateFormat dtFormatdB = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                s = null;
                try {
                    s = dtFormatdB.parse(currDate);
                }catch (Exception ex) {
                    return s;
                }
            }
        }
        return s;
    }
}
