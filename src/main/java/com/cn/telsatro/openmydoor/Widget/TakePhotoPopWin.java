/*
 * Full-screen photo-source popup. The camera and gallery buttons share one caller-supplied
 * listener, which tells them apart by view id. The cancel button, a release above pop_layout, or
 * closePop dismisses it. Content, size, focus, translucent backdrop and the take_photo_anim
 * animation are all set in the constructor.
 */
package com.cn.telsatro.openmydoor.Widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cn.telsatro.openmydoor.R;

/**
 * 头像选择框
 *
 */
public class TakePhotoPopWin extends PopupWindow {
    private Button btn_take_photo, btn_pick_photo, btn_cancel;
    private View view;
    private Context mContext;

    public TakePhotoPopWin(Context context, View.OnClickListener itemsOnClick) {
        super();
        view = LayoutInflater.from(context).inflate(R.layout.sys_popwin, null);
        btn_take_photo = (Button) view.findViewById(R.id.btn_img_camera);
        btn_pick_photo = (Button) view.findViewById(R.id.btn_img_phone);

        btn_cancel = (Button) view.findViewById(R.id.btn_img_cancel);
        // 取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        // 设置按钮监听
        btn_pick_photo.setOnClickListener(itemsOnClick);
        // Neither photo button dismisses the popup; the caller decides, for example by calling
        // closePop.
        btn_take_photo.setOnClickListener(itemsOnClick);

        setOutsideTouchable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a release above the panel top closes the popup: y=50 with pop_layout top at
                // 300 dismisses, y=350 does not, and the handler returns true in all cases.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        // 设置弹出框的View
        this.setContentView(view);
        // 设置弹出框的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出框的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置允许在外点击消失
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.take_photo_anim);
    }

    /**
     * Public wrapper so callers can close the popup from inside the shared click listener.
     */
    public void closePop() {
        this.dismiss();
    }

}
