/*
 * Turns image files into bitmaps sized to a bound, turns bitmaps into JPEG bytes under a size cap,
 * and converts between Base64 text and bitmaps. decode reads only the image bounds first, then
 * picks a power-of-two sample size. compress lowers JPEG quality in steps of ten until the output
 * fits. The public methods chain these two helpers with different limits.
 */
package com.cn.telsatro.openmydoor.photoSelector.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;

/**
 * 图片的解码、压缩和 Base64 转换
 */
public class BitmapUtils {

    /**
     * Base64 字符串转成图片
     */
    public static Bitmap stringtoBitmap(String string) {
        byte[] bytes = Base64.decode(string, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 按屏幕大小采样读取图片
     */
    public static Bitmap getCompressedBitmap(Context context, String path) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return decode(path, dm.widthPixels, dm.heightPixels);
    }

    /**
     * 压缩成不超过 32KB 的缩略图（微信分享的缩略图上限）
     */
    public static Bitmap compressImage(Bitmap image) {
        // Scales to 150px wide and keeps the aspect ratio, so 600x400 becomes 150x100. Math.max
        // avoids a division by zero when the width is 0.
        byte[] bytes = compress(Bitmap.createScaledBitmap(image, 150, 150 * image.getHeight() / Math.max(image.getWidth(), 1), true), 32);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 读取图片（不大于 480×800），压缩到 200KB 以内，返回 Base64 字符串
     */
    public static String getImage(String path) {
        return Base64.encodeToString(compress(decode(path, 480, 800), 200), Base64.DEFAULT);
    }

    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int be = 1;
        // Doubles the sample size while one more halving would still reach the bound. For
        // 3000x4000 against 480x800, be goes 1, 2, 4 and stops because 375 and 500 are both below
        // it, so the decoded image is 750x1000.
        while (options.outWidth / (be * 2) >= width || options.outHeight / (be * 2) >= height) {
            be *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = be;
        return BitmapFactory.decodeFile(path, options);
    }

    private static byte[] compress(Bitmap image, int maxKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Integer division floors the size, so a 200KB cap accepts up to 205823 bytes. Quality
        // never drops below 10, so the loop can end with output still over the cap.
        while (baos.toByteArray().length / 1024 > maxKb && options > 10) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        return baos.toByteArray();
    }
}
