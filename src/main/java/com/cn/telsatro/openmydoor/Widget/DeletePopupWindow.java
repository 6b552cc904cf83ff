/*
 * Full-screen popup confirming a delete. It inflates the cancel_popupwindows layout and hands the
 * delete button's clicks to the caller's listener. It dismisses itself on cancel or on a tap in
 * the dimmed area above the ll_popup panel.
 */
package com.cn.telsatro.openmydoor.Widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cn.telsatro.openmydoor.R;

/**
 * 删除弹框
 *
 */
public class DeletePopupWindow extends PopupWindow {
    private Button item_popupwindows_delete;
    private Button item_popupwindows_cancel;
    private View menuview;

    public DeletePopupWindow(Activity context, View.OnClickListener itemsOnclick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup's size comes from the setWidth and setHeight calls
        // below.
        menuview = inflater.inflate(R.layout.cancel_popupwindows, null);
        item_popupwindows_delete = (Button) menuview
                .findViewById(R.id.item_popupwindows_delete);
        item_popupwindows_cancel = (Button) menuview
                .findViewById(R.id.item_popupwindows_cancel);

        item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The popup does not dismiss itself after delete; the caller's listener must call dismiss
        // if that is wanted.
        item_popupwindows_delete.setOnClickListener(itemsOnclick);
        setContentView(menuview);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setFocusable(true);
        // Focusable with a translucent black backdrop (alpha 0xb0), so the window covers the
        // screen and takes key and touch input.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        menuview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                int height = menuview.findViewById(R.id.ll_popup).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release whose y lies above the top of ll_popup, e.g. y=100 with top=400,
                    // is outside the panel and closes the popup; returning true consumes every
                    // touch.
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

}
