/*
 * Full-screen confirmation popup showing a caller-supplied message. The agree button runs the
 * PopCallback and then dismisses; the cancel button only dismisses.
 */
package com.cn.telsatro.openmydoor.Widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;

public class UpdataPop extends PopupWindow {
    /**
     * Static, so each new instance overwrites the context held for all instances.
     */
    private static Context mContext;
    private View view;
    Button mBtnAgree, mBtnCancel;
    TextView mTvDialogMessage;
    ImageView mTvDialogTitle;

    public UpdataPop(Context context, String msg, final PopCallback callback) {
        mContext = context;
        // Inflated with no parent; the size comes from the setHeight and setWidth calls below.
        view = LayoutInflater.from(context).inflate(R.layout.updatadialog, null);
        this.setContentView(view);
        // 设置弹出框的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出框的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置允许在外点击消失
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        mBtnAgree = (Button) view.findViewById(R.id.btn_agree);
        mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
        mTvDialogMessage = (TextView) view.findViewById(R.id.mTvDialogMessage);
        mTvDialogMessage.setText(msg);
        mBtnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//升级
                // The callback runs before dismiss, so it is called while the popup is still
                // showing; a null callback fails only when agree is tapped.
                callback.exectEvent();
                dismiss();
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//取消
                // 销毁弹出框
                dismiss();
            }
        });
    }

    /**
     * Implemented by the caller to perform the confirmed action.
     */
    public interface PopCallback {
        void exectEvent();
    }

    public interface CancelPopCallback {
        void exectEvent();
    }
}
