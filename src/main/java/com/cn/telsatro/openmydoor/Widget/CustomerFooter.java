/*
 * Footer for an XRefreshView list that shows a text hint matching the load state. When automatic
 * load-more is off, the library calls callWhenNotAutoLoadMore, after which a tap on the footer
 * asks it to load more. It starts with the "tap to load" text.
 */
package com.cn.telsatro.openmydoor.Widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.IFooterCallBack;

/**
 * 列表底部: 点击加载更多
 */
public class CustomerFooter extends LinearLayout implements IFooterCallBack {
    private TextView mHintView;

    public CustomerFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        mHintView = new TextView(context);
        // The 30 px padding is raw pixels, not dp, so the footer's height changes with screen
        // density.
        mHintView.setPadding(0, 30, 0, 30);
        addView(mHintView);
        // Sets the ready text in the constructor so the hint is filled before the library first
        // reports a state.
        onStateReady();
    }

    @Override
    public void callWhenNotAutoLoadMore(final XRefreshView xRefreshView) {
        // Each call replaces the click listener, so only the latest XRefreshView is notified.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                xRefreshView.notifyLoadMore();
            }
        });
    }

    @Override
    public void onStateReady() {
        mHintView.setText("点击加载更多");
    }

    @Override
    public void onStateRefreshing() {
        mHintView.setText("正在加载...");
    }

    @Override
    public void onStateFinish(boolean hidefooter) {
        // hidefooter is ignored: the footer stays visible with the done text, and only show
        // changes its visibility.
        setCompleteText();
    }

    // 一次加载结束
    public void setCompleteText() {
        mHintView.setText("加载完成");
    }

    @Override
    public void onStateComplete() {
        // Marks that there is no more data, as opposed to the end of a single load.
        mHintView.setText("没有更多了");
    }

    @Override
    public void show(boolean show) {
        // GONE rather than INVISIBLE, so a hidden footer takes up no space.
        setVisibility(show ? VISIBLE : GONE);
    }
}
