/*
 * Static logging wrappers that write to Log under one fixed tag only while the public DEBUG flag
 * is true, plus a short toast helper that ignores the flag.
 */
package com.cn.telsatro.openmydoor.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 打印日志信息
 *
 */
public class Trace {
    /**
     * Mutable at runtime; setting it false silences d, i, w and e but not show.
     */
    public static boolean DEBUG = true; // 设置开关，用于控制是否输出Log信息
    public static final String TAG = "stay4it";

    public static void d(String msg) {
        if (DEBUG)
            Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (DEBUG)
            Log.w(TAG, msg);
    }

    public static void w(String msg) {
        if (DEBUG)
            Log.w(TAG, msg);
    }

    public static void e(String msg) {
        if (DEBUG)
            Log.e(TAG, msg);
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
