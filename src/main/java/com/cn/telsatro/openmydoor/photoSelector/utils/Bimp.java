/*
 * Holds one process-wide, mutable list of picked pictures. The field and the getter return the
 * same instance, so every caller shares and changes it.
 */
package com.cn.telsatro.openmydoor.photoSelector.utils;

import com.cn.telsatro.openmydoor.photoSelector.model.ImageBean;

import java.util.ArrayList;

/**
 * 当前选中的图片，发帖、报修和相册页面共用
 */
public class Bimp {
    public static ArrayList<ImageBean> tempSelectBitmap = new ArrayList<>();

    public static ArrayList<ImageBean> getTempSelectBitmap() {
        return tempSelectBitmap;
    }
}
