/*
 * Scales the text of every TextView under a view tree by screen width over a 720px design width.
 */
package com.cn.telsatro.openmydoor.visitors.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 按屏幕宽度(设计稿720px)缩放列表项里的文字
 */
public class ViewUtil {
    private static final float DESIGN_WIDTH = 720f;

    public static void scaleContentView(ViewGroup contentView) {
        // A 1080px-wide screen gives 1.5, so 20px text becomes 30px.
        float scale = contentView.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
        scaleView(contentView, scale);
    }

    private static void scaleView(View view, float scale) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Multiplies the current pixel size, so a second call on the same tree scales the text
            // again.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleView(group.getChildAt(i), scale);
            }
        }
    }
}
