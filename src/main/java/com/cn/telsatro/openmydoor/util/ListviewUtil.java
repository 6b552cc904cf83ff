/*
 * Sets a ListView's height to the sum of its rows and dividers, so it shows every row without
 * scrolling.
 */
package com.cn.telsatro.openmydoor.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 让嵌在滚动视图里的 ListView 显示全部行
 */
public class ListviewUtil {

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // Without an adapter the height is left as it is.
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both sizes, so each row takes its natural
            // height.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n-1 dividers. For example, 3 rows of 100px with 2px dividers give 304px.
        params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
