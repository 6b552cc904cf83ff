/*
 * Single-method callback, onImageTouched, taking no arguments and returning nothing.
 */
package com.cn.telsatro.openmydoor.photoSelector.view;

/**
 * 图片触摸的监听接口
 */

public interface OnImageTouchedListener {
    void onImageTouched();
}
