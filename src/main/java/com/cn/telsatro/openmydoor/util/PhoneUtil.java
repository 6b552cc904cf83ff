/*
 * Static helpers for app and device details, input format checks, click debouncing, hiding the
 * keyboard, Base64 text and dp-to-px conversion.
 */
package com.cn.telsatro.openmydoor.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Pattern;

public class PhoneUtil {
    private static long lastClickTime;

    // 当前应用版本名
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty version string rather than an exception.
            return "";
        }
    }

    // 手机号: 1开头的11位数字
    public static boolean isMobileNO(String mobiles) {
        // Matches exactly 11 digits whose second digit is 3 to 9, so a number starting 12 fails.
        return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    public static boolean isEmail(String email) {
        return Pattern.matches("^[\\w.-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    public static boolean isQQCorrect(String qq) {
        // Accepts 5 to 11 digits with no leading zero.
        return Pattern.matches("^[1-9]\\d{4,10}$", qq);
    }

    // 设备标识
    public static String getMeid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null, so callers get an empty string instead.
        return id == null ? "" : id;
    }

    public static String getMobileModel(Context context) {
        // The context argument is unused, and the model comes from Build.
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    // 防止连续点击
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void collapseSoftInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    // 加密: 上传的文字以Base64传输
    public static String jiami(String str) {
        // Uses the default charset and NO_WRAP, so the output is a single line.
        return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
    }

    public static int Dp2Px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5,
        // then 5.0, so 5 rather than 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
