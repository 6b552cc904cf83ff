/*
 * Shows a web page whose address arrives as the "url" intent extra, with JavaScript enabled and a
 * progress bar that follows loading. ButterKnife binds the views in onCreate before initView and
 * initWebView use them. Links that start with "tel:" are handed to the system instead of loading
 * inside the WebView.
 */
package com.cn.telsatro.openmydoor.notification;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;

public class WebViewActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.pb_load)
    ProgressBar mPbLoad;
    @Bind(R.id.wv_common)
    WebView wvCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTitle.setText("详情");
        mPbLoad = (ProgressBar) findViewById(R.id.pb_load);
        mPbLoad.setProgress(100);
        initWebView();
    }

    private void initWebView() {
        mPbLoad.setProgress(100);
        // JavaScript is switched on before the page load starts, so the first page already runs
        // with it.
        wvCommon.getSettings().setJavaScriptEnabled(true);
        //加载网址
        wvCommon.loadUrl(getIntent().getStringExtra("url"));
        //进度条
        wvCommon.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown on every progress callback and hidden once progress reaches
                // 100. For example, 60 leaves it visible at 60, and 100 hides it.
                mPbLoad.setProgress(newProgress);
                mPbLoad.setVisibility(View.VISIBLE);
                mPbLoad.setProgress(newProgress);
                if (newProgress >= 100) {
                    mPbLoad.setVisibility(View.GONE);
                }
            }
        });
        //点击的时候退不出WebView
        wvCommon.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        //可以拨打电话
        wvCommon.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only "tel:" links are intercepted: they open through ACTION_VIEW, and true stops
                // the WebView from loading them. Any other URL returns false, so the WebView loads
                // it itself.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
                return url.startsWith("tel:");
            }
        });
    }

    /**
     * Closes the activity; the public View-parameter signature is the shape a layout onClick
     * handler needs.
     */
    public void back(View view) {
        finish();
    }
}
