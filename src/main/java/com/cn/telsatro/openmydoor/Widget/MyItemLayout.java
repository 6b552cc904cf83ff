/*
 * Lays its children side by side in a row: the first is stretched to this layout's width and the
 * rest sit past its right edge, so scrolling the layout horizontally reveals them. onLayout works
 * out how far that is, and swipe and settle move the scroll. The smooth methods animate it through
 * a Scroller that computeScroll reads on each frame.
 */
package com.cn.telsatro.openmydoor.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 可侧滑的列表项：第一个子View是内容，占满整行；其余子View（如删除按钮）排在右侧屏幕外，
 * 左滑时露出。由DeleteSlideListView驱动滑动。
 */
public class MyItemLayout extends LinearLayout {
    private Scroller mScroller;
    private int mMenuWidth;

    public MyItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mScroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), height);
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), b - t);
            left += child.getMeasuredWidth();
        }
        // Width of the children after the first: for a 1080px row with a 200px button the children
        // total 1280, giving 200; with one child it is 0 and nothing can slide.
        mMenuWidth = left - (r - l);
    }

    //手指拖动：菜单露出的宽度，限定在0到菜单宽度之间
    public void swipe(int x) {
        scrollTo(Math.max(0, Math.min(x, mMenuWidth)), 0);
    }

    //松手：露出超过一半则展开，否则收起
    public void settle() {
        // Integer half: with mMenuWidth 201 the cut is 100, so a scroll of 101 opens and 100
        // closes.
        if (getScrollX() > mMenuWidth / 2) {
            smoothOpenMenu();
        } else {
            smoothCloseMenu();
        }
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    public void smoothOpenMenu() {
        mScroller.startScroll(getScrollX(), 0, mMenuWidth - getScrollX(), 0, 300);
        invalidate();
    }

    public void smoothCloseMenu() {
        mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
