/*
 * Loads a server help page into a WebView and picks the page from the phoneno and did extras of
 * the launching intent.
 */
package com.cn.telsatro.openmydoor.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;

/**
 * 帮助说明：显示extra "did"所指主题的帮助页（sqkmxzxq 选择授权的门，sqkmxzsj 选择授权时间）
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        WebView webView = (WebView) findViewById(R.id.help_webview);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        // A missing extra is joined in as the text null, because getStringExtra returns null for
        // an absent key.
        webView.loadUrl(HttpManager.server(HttpManager.BASE_URL) + "login!gethelp.action?phoneno="
                + getIntent().getStringExtra("phoneno") + "&did=" + getIntent().getStringExtra("did"));
    }

    public void back(View view) {
        finish();
    }
}
