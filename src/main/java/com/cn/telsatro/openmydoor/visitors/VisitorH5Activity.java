/*
 * Shows the visitor H5 page for the community passed in the intent, saves that community to
 * preferences and offers a way back to community selection. The page URL carries the community id,
 * and change hands the current choice to SelectCityActivity and closes this screen.
 */
package com.cn.telsatro.openmydoor.visitors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.util.SPUtil;

/**
 * 游客模式: 所选小区的访客页面, 记住所选小区
 */
public class VisitorH5Activity extends BaseActivity {
    private String communityId;
    private String communityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_h5);
        communityId = getIntent().getStringExtra("communityId");
        communityName = getIntent().getStringExtra("communityName");
        // A missing extra is null, which SPUtil.put stores as the string "null".
        SPUtil.put(this, "communityId", communityId);
        SPUtil.put(this, "communityName", communityName);
        ((TextView) findViewById(R.id.title)).setText(communityName);
        WebView webView = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        // The community id travels as the xiaoquid query parameter.
        webView.loadUrl(HttpManager.server(HttpManager.BASE_URL + "h5/visitor/index.html?xiaoquid=" + communityId));
    }

    // 切换小区
    public void change(View view) {
        Intent intent = new Intent(this, SelectCityActivity.class);
        intent.putExtra("communityId", communityId);
        intent.putExtra("communityName", communityName);
        startActivity(intent);
        // Finishing here means back from the selector does not return to the old community's page.
        finish();
    }

    public void back(View view) {
        finish();
    }
}
