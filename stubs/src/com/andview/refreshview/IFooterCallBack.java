// Stand-in for XRefreshView (com.andview.refreshview): the footer's side, which Widget.CustomerFooter implements.
package com.andview.refreshview;

public interface IFooterCallBack {

    /** Load more waits for a tap on the footer: wire its click to xRefreshView.notifyLoadMore(). */
    void callWhenNotAutoLoadMore(XRefreshView xRefreshView);

    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean hidefooter);

    void onStateComplete();

    void show(boolean show);
}
