// Stand-in for XRefreshView (com.andview.refreshview): a vertical LinearLayout holding its content and,
// below it, the custom footer. No drag gestures: startRefresh() and notifyLoadMore() (the footer's tap)
// call the listener.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class XRefreshView extends LinearLayout {

    private XRefreshViewListener mListener;
    private View mFooter;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mLoadComplete;
    private long mLastRefreshTime = -1;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setXRefreshViewListener(XRefreshViewListener l) {
        mListener = l;
    }

    public void setCustomFooterView(View footerView) {
        if (mFooter != null) {
            removeView(mFooter);
        }
        mFooter = footerView;
        // the content takes the height the footer leaves
        getChildAt(0).setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerView);
        footerView.setVisibility(mPullLoadEnable ? VISIBLE : GONE);
        if (footerView instanceof IFooterCallBack) {
            ((IFooterCallBack) footerView).callWhenNotAutoLoadMore(this);
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (mFooter != null) {
            mFooter.setVisibility(enable ? VISIBLE : GONE);
            if (mFooter instanceof IFooterCallBack) {
                ((IFooterCallBack) mFooter).show(enable);
            }
        }
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        // loading when the list reaches its end: this stand-in tracks no scrolling, the footer's tap loads more
    }

    public void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) {
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        }
    }

    public void setPinnedTime(int pinnedTime) {
        // how long the header stays after a refresh: this stand-in draws no header
    }

    public void setMoveForHorizontal(boolean isForHorizontalMove) {
        // horizontal drags in the content: this stand-in intercepts no drags
    }

    public void startRefresh() {
        if (mPullRefreshEnable && mListener != null) {
            mListener.onRefresh();
        }
    }

    public void stopRefresh() {
        mLastRefreshTime = System.currentTimeMillis();
    }

    public void notifyLoadMore() {
        if (mPullLoadEnable && !mLoadComplete && mListener != null) {
            if (mFooter instanceof IFooterCallBack) {
                ((IFooterCallBack) mFooter).onStateRefreshing();
            }
            mListener.onLoadMore(false);
        }
    }

    public void stopLoadMore() {
        if (mFooter instanceof IFooterCallBack && !mLoadComplete) {
            ((IFooterCallBack) mFooter).onStateFinish(false);
        }
    }

    public void setLoadComplete(boolean hasComplete) {
        mLoadComplete = hasComplete;
        if (mFooter instanceof IFooterCallBack) {
            if (hasComplete) {
                ((IFooterCallBack) mFooter).onStateComplete();
            } else {
                ((IFooterCallBack) mFooter).onStateReady();
            }
        }
    }

    public long getLastRefreshTime() {
        return mLastRefreshTime;
    }

    public void restoreLastRefreshTime(long lastRefreshTime) {
        mLastRefreshTime = lastRefreshTime;
    }

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }
}
