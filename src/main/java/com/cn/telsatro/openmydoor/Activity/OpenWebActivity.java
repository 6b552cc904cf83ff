/*
 * Shows a web page whose address, heading and title come from intent extras, with a progress bar
 * that follows the load and disappears when it completes. Links tapped inside the page keep
 * loading in the same WebView. Tapping the send button opens a sharing sheet, which is built fresh
 * on each tap. Picking its friend option hands the page URL, title and description to WeiXinApi
 * and closes the sheet. The dialog field is shared between showDialog and onClick, and the share
 * case can only fire once showDialog has assigned it.
 */
package com.cn.telsatro.openmydoor.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.util.WeiXinApi;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class OpenWebActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private TextView msg_send;
    private TextView tv_name;
    private TextView title;
    String phoneno;
    String pwd;
    String url;
    SendMessageToWX.Req req;
    private TextView fx_cancel;
    private View weixinpyq;
    private View weixinhaoyou;
    Dialog dialog;
    private static final String TAG = "OpenWebActivity";
    private IWXAPI api;

    ProgressBar open_webprogressbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_web);
        // Must run before the lines below, because they write to tv_name, title and webView, which
        // are looked up here.
        initView();
    phoneno = (String) SPUtil.get(this,"phoneno","");
    pwd = (String) SPUtil.get(this,"pwd","");
    api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
    SPUtil.put(this,"wxapi",false);
    String name = getIntent().getStringExtra("name");
    tv_name.setText(name);

    // JavaScript is turned on before loadUrl so that scripts on the very first page run.
    webView.getSettings().setJavaScriptEnabled(true);
    url =getIntent().getStringExtra("url");
    title.setText(getIntent().getStringExtra("title"));
    webView.loadUrl(url);
        Log.d(TAG, "onCreate: "+url);

    webView.setWebChromeClient(new WebChromeClient(){
        @Override
         public void onProgressChanged(WebView view, int newProgress) {
            Log.e("newProgress",newProgress+"");
            // newProgress runs from 0 to 100: a value of 40 fills the bar to 40%, and 100 removes
            // the bar from the layout.
            open_webprogressbar.setProgress(newProgress);
            if (newProgress >= 100) {
                   open_webprogressbar.setVisibility(View.GONE);
        }
    }
});
    webView.setWebViewClient(new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load the tapped link itself instead of handing it
            // to another app.
            return false;
        }
    });
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.msg_webview);
        msg_send = (TextView) findViewById(R.id.msg_send);
        tv_name = (TextView) findViewById(R.id.name);
        title = (TextView) findViewById(R.id.title);
        open_webprogressbar = (ProgressBar) findViewById(R.id.open_webprogressbar);
        msg_send.setOnClickListener(this);
    }

    public void back(View view) {
        finish();
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System
                .currentTimeMillis();
    }

    /**
     * Inflates the sharing sheet and routes its friend option to this activity's onClick. The
     * cancel text gets a listener that just dismisses the sheet, and the sheet is shown full width
     * with the menu animation.
     */
    private void showDialog(){
        View inflate = getLayoutInflater().inflate(R.layout.dialog_fenxiang, null);
        fx_cancel = (TextView) inflate.findViewById(R.id.fx_cancel);
        weixinhaoyou = inflate.findViewById(R.id.weixinhaoyou);
        weixinhaoyou.setOnClickListener(this);

        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(inflate,new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A vertical offset equal to the whole display height pushes the sheet down to the bottom
        // of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The cancel listener captures the dialog field, so it dismisses whichever sheet was
        // created most recently.
        fx_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.msg_send:
                showDialog();
                break;
            case R.id.weixinhaoyou:
                // These are the extras PinLunActivity puts in, where "title" holds the message
                // type and "description" the message title. This local title hides the TextView
                // field of the same name.
                String title = getIntent().getStringExtra("title");
                String description = getIntent().getStringExtra("description");
                WeiXinApi.getInstance().doUrlSend(this,url,title,description,0);
                // dialog is set here, because the friend option only exists inside the sheet that
                // showDialog created and stored.
                dialog.dismiss();
                break;
        }
    }
}
