/*
 * A popup listing large repair categories, one row per category. The constructor only stores the
 * activity and list; init inflates the rows and sets up the window, and it must run before
 * showMoreWindow. A click on a row opens RepairActivity with that category's id, text and flat,
 * then closes the popup.
 */
package com.cn.telsatro.openmydoor.workorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.workorder.entity.RepairLargerType;

import java.util.List;

/**
 * 报修大类弹框: one entry per large repair category; picking one opens RepairActivity for it.
 */
public class MyWorkWindow extends PopupWindow {

    private Activity mContext;
    private List<RepairLargerType.DataBean> mTypes;

    public MyWorkWindow(Activity context, List<RepairLargerType.DataBean> types) {
        this.mContext = context;
        this.mTypes = types;
    }

    public void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_my_work, null);
        LinearLayout llTypes = (LinearLayout) view.findViewById(R.id.ll_types);
        // The loop variable is final so that each click listener captures its own category.
        for (final RepairLargerType.DataBean type : mTypes) {
            // Inflating with the parent but without attaching applies the row's layout params, and
            // addView attaches it below.
            TextView item = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_my_work_type, llTypes, false);
            item.setText(type.getText());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, RepairActivity.class);
                    intent.putExtra("id", type.getId());
                    intent.putExtra("title", type.getText());
                    // flat tells RepairActivity the category's address mode.
                    intent.putExtra("flat", type.getFlat());
                    mContext.startActivity(intent);
                    // Dismissing after startActivity closes the popup once the next screen is
                    // launched.
                    dismiss();
                }
            });
            llTypes.addView(item);
        }
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Outside touches close the popup, and the background drawable lets that dismissal take
        // effect.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Shows the window at the bottom of the parent, bottomMargin pixels up.
     */
    public void showMoreWindow(View parent, int bottomMargin) {
        showAtLocation(parent, Gravity.BOTTOM, 0, bottomMargin);
    }
}
