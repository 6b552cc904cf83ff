/*
 * Builds a full-width menu popup with camera, album and cancel rows. The camera and album clicks
 * go to the caller's listener, and cancel only closes the popup.
 */
package com.cn.telsatro.openmydoor.photoSelector.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cn.telsatro.openmydoor.R;

/**
 * 选择图片弹框：拍照 / 从相册选择 / 取消
 */
public class SelectPicPopupWindow extends PopupWindow {

    /**
     * The camera and album buttons run itemsOnClick, which dismisses the popup itself.
     */
    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View menuview = LayoutInflater.from(context).inflate(R.layout.item_popupwindows, null);
        menuview.findViewById(R.id.item_popupwindows_camera).setOnClickListener(itemsOnClick);
        menuview.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(itemsOnClick);
        menuview.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(menuview);
        // The width fills the parent, and the height wraps the inflated rows.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events, so back press reaches it while it is shown.
        setFocusable(true);
        // 0xb0000000 is black at alpha 0xb0 (176 of 255), which gives a translucent dim behind the
        // menu.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
