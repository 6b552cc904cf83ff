/*
 * Holds one picked picture as a bitmap and a path string, with plain getters and setters that do
 * no checks, so either field may be null.
 */
package com.cn.telsatro.openmydoor.photoSelector.model;

import android.graphics.Bitmap;

/**
 * 一张已选图片：缩略图和路径（草稿中恢复的图片，路径里存的是 Base64 字符串）
 */
public class ImageBean {
    private Bitmap bitmap;
    private String path;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
