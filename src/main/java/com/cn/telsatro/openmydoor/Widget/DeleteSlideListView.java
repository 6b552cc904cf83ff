/*
 * Lets a horizontal drag slide a MyItemLayout row open or shut while vertical drags still scroll
 * the list. A press records the start point and the row under it, and shuts any other open row. A
 * horizontal move cancels the list's own handling and drives the row's swipe, and release calls
 * settle.
 */
package com.cn.telsatro.openmydoor.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 列表项可左滑露出删除按钮的ListView，列表项的根布局须为MyItemLayout。
 * 同一时间只展开一项：按下另一项时先收起已展开的那项。
 */
public class DeleteSlideListView extends ListView {
    private int mTouchSlop;
    private float mDownX, mDownY;
    private int mStartScroll;
    private boolean mSliding;
    private MyItemLayout mItem;

    public DeleteSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSliding = false;
                // pointToPosition gives an adapter position, so subtracting the first visible
                // position turns it into a child index; off any row the index is out of range,
                // getChildAt returns null and item is null.
                View view = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
                MyItemLayout item = view instanceof MyItemLayout ? (MyItemLayout) view : null;
                if (mItem != null && mItem != item && mItem.isOpen()) {
                    mItem.smoothCloseMenu();
                }
                mItem = item;
                mStartScroll = item == null ? 0 : item.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = mDownX - ev.getX();
                if (!mSliding && mItem != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSliding = true;
                    //横向滑动交给列表项，取消列表自身的点击与滚动
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSliding) {
                    // Starting from the row's offset at press time lets an open row be dragged
                    // shut: open at 200, finger moves right 120, dx is -120 and swipe gets 80.
                    mItem.swipe(mStartScroll + (int) dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSliding) {
                    mItem.settle();
                    mSliding = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
