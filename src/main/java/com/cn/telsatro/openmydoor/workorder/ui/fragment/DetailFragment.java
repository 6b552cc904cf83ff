/*
 * Shows one work order's H5 detail page in a WebView. onCreateView sets up the WebView, and
 * lazyLoad builds the URL from the stored userId and communityId plus the repairId extra of the
 * hosting activity's intent. The back and key hooks are left empty.
 */
package com.cn.telsatro.openmydoor.workorder.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn.telsatro.openmydoor.Fragment.LazyFragment;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.util.SPUtil;

/**
 * 文件描述：工单详情 详情的fragment, the order's H5 detail page (the page repair notices open too)
 */
public class DetailFragment extends LazyFragment {

    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_detail, container, false);
        mWebView = (WebView) v.findViewById(R.id.wv_detail);
        // JavaScript is on because the detail page is an H5 page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        return v;
    }

    @Override
    protected void lazyLoad() {
        // Missing preferences give empty values, and a missing repairId extra appears as "null" in
        // the query. systemType is fixed at 1.
        mWebView.loadUrl(HttpManager.server("http://repair.example/h5-web/repair/repairDetail?userId=" + SPUtil.get(getActivity(), "userId", "")
                + "&communityId=" + SPUtil.get(getActivity(), "communityId", "")
                + "&repairId=" + getActivity().getIntent().getStringExtra("repairId") + "&systemType=1"));
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key unhandled here.
        return false;
    }
}
