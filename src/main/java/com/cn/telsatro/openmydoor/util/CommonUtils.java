/*
 * Debounces clicks with a single static timestamp shared by all callers.
 */
package com.cn.telsatro.openmydoor.util;

/**
 * 防止按钮连续点击
 */
public class CommonUtils {
    private static long lastClickTime;

    /**
     * @return 距上次点击不到500毫秒时为true（这次点击应被忽略）
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // A rejected click leaves lastClickTime unchanged, so steady tapping passes again 500ms
        // after the last accepted click.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
