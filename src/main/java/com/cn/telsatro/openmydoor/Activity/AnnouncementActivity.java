/*
 * Sets the title from the UserAgreement string and loads a notice page, built by
 * HttpManager.server from a fixed portal address, in a web view with JavaScript, DOM storage and
 * database storage turned on, while a progress bar tracks the load.
 */
package com.cn.telsatro.openmydoor.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class AnnouncementActivity extends BaseActivity {
    @Bind(R.id.open_webprogressbar)
    ProgressBar indexProgressBar;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.msg_webview)
    BridgeWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind, which fills title and the other fields; before it they are
        // null.
        title.setText(getString(R.string.UserAgreement));
        // 配置WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                indexProgressBar.setVisibility(View.VISIBLE);
                Log.e("newProgress", newProgress + "");
                indexProgressBar.setProgress(newProgress);
                // The bar is made visible on every callback and hidden once progress reaches 100;
                // each value is also logged.
                if (newProgress >= 100) {
                    indexProgressBar.setVisibility(View.GONE);
                }
            }
        });
        // 配置WebView
        WebSettings websettting = webView.getSettings();
        websettting.setJavaScriptEnabled(true);
        websettting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        websettting.setJavaScriptCanOpenWindowsAutomatically(true);
        websettting.setDefaultTextEncodingName("UTF-8");
        websettting.setBlockNetworkImage(false);
        websettting.setDomStorageEnabled(true);
        websettting.setDatabaseEnabled(true);
        // Shown before loadUrl so the bar appears even before the first progress callback arrives.
        indexProgressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(HttpManager.server("https://doorportal.example/portalws/postnotice.jsp"));
    }
    /**
     * Closes the screen; the View parameter lets it serve as a click handler.
     */
    public void back(View view){
        finish();
    }
}
