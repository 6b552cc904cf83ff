/*
 * Declares the contract an adapter implements for a pinned section header, while the list's own
 * controlPinnedHeader has an empty body and so changes nothing, whatever position it gets.
 */
package com.cn.telsatro.openmydoor.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 顶部固定分组标题的 ListView：标题的状态与内容由适配器决定（应用中没有设置标题视图）
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedHeaderAdapter {
        /** 0 隐藏，1 显示，2 被下一组标题顶上去 */
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 按第一个可见行显示、隐藏或上推固定标题；没有标题视图时无事可做 */
    public void controlPinnedHeader(int position) {
    }
}
