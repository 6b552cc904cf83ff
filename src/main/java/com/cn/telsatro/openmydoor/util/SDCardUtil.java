/*
 * Reports whether external storage is mounted and how much of it is free.
 */
package com.cn.telsatro.openmydoor.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * SD卡状态
 */
public class SDCardUtil {

    public static boolean ExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * SD卡剩余空间（MB）
     */
    public static long getSDFreeSize() {
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Available blocks times block size gives bytes, and dividing by 1024 twice gives whole
        // MiB, rounded down.
        return sf.getAvailableBlocksLong() * sf.getBlockSizeLong() / 1024 / 1024;
    }
}
