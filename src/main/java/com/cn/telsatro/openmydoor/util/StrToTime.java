/*
 * Reformats a compact digit string into a dashed date and colon-separated time by fixed substring
 * positions, through a lazily created singleton.
 */
package com.cn.telsatro.openmydoor.util;

/**
 * 将字符串转换为日期字符串
 * 201507231343
 *
 */
public class StrToTime {
    private static final String TAG = "StrToTime";
    // 单例
    private static StrToTime instance = null;

    public static synchronized StrToTime getInstance() {
        if (instance == null) {
            instance = new StrToTime();
        }
        return instance;
    }

    public String strToTime(String str){
        // Needs at least 10 characters or substring throws; everything from index 10 onward
        // becomes the minute part, so 12 digits give yyyy-MM-dd HH:mm.
        String year = str.substring(0, 4);
        String month = str.substring(4, 6);
        String day = str.substring(6, 8);
        String hour = str.substring(8, 10);
        String minute = str.substring(10);
        return year + "-" + month + "-" + day + " " + hour + ":" + minute;
    }
}
