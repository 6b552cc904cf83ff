/*
 * Builds a full-screen popup holding one button per post type, each starting PostingActivity with
 * that type's extras and then closing the popup. init must run before showMoreWindow, as it
 * creates the content view and sizes. setXiaoquId is read only when a button is clicked, so it may
 * be set any time before that.
 */
package com.cn.telsatro.openmydoor.forum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cn.telsatro.openmydoor.forum.bean.PostType;
import com.cn.telsatro.openmydoor.R;

import java.util.List;

/**
 * 发帖类型选择弹框：每个帖子类型一个按钮，点击后进入 PostingActivity
 */
public class MoreWindow extends PopupWindow {
    private Activity mContext;
    private List<PostType.TypesBean> mTypes;
    private String xiaoquId;

    public MoreWindow(Activity context, List<PostType.TypesBean> types) {
        super(context);
        mContext = context;
        mTypes = types;
    }

    public void setXiaoquId(String xiaoquId) {
        this.xiaoquId = xiaoquId;
    }

    public void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.more_window, null);
        LinearLayout list = (LinearLayout) view.findViewById(R.id.more_window_list);
        // Buttons are added in list order; an empty list leaves only the close control.
        for (final PostType.TypesBean type : mTypes) {
            Button button = new Button(mContext);
            button.setText(type.getTypename());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PostingActivity.class);
                    intent.putExtra("title", type.getTypename());
                    // Only typeid "1" gets the first subtitle; any other typeid gets the second.
                    intent.putExtra("subtitle", type.getTypeid().equals("1") ? "请详细描述工单详情" : "赶紧来聊聊匿名八卦吧......");
                    intent.putExtra("xiaoquId", xiaoquId);
                    intent.putExtra("type", type.getTypeid());
                    intent.putExtra("size", 6);
                    mContext.startActivity(intent);
                    dismissMoreWindow();
                }
            });
            list.addView(button);
        }
        view.findViewById(R.id.more_window_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMoreWindow();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // 0xf0ffffff is ARGB white at alpha 0xf0, so the screen behind shows faintly through.
        setBackgroundDrawable(new ColorDrawable(0xf0ffffff));
    }

    public void showMoreWindow(View anchor, int bottomMargin) {
        // Gravity.BOTTOM places the popup against the bottom of the anchor's window, raised by
        // bottomMargin pixels.
        showAtLocation(anchor, Gravity.BOTTOM, 0, bottomMargin);
    }

    public void dismissMoreWindow() {
        // The isShowing check makes a second call do nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
