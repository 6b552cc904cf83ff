/*
 * Passes the given image strings to NineCellsPicAdapter with the fixed third argument 1.
 */
package com.cn.telsatro.openmydoor.forum.adapter;

import android.content.Context;

/**
 * 工单详情中网络图片的适配器（格子按屏宽减 24dp 的三分之一）
 */
public class ImagerAdapter extends NineCellsPicAdapter {

    public ImagerAdapter(Context context, String[] strings) {
        super(context, strings, 1);
    }
}
