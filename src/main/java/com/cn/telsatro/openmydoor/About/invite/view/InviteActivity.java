/*
 * Shows the invite page in a web view and lets the user share its address through WeiXinApi.
 * onCreate inflates the layout, binds views, creates the presenter and calls initView, which
 * configures the web view and asks the presenter for the address; the presenter answers with
 * showSucc or showError. showSucc loads the page and keeps the address in url for the share
 * dialog. The share button opens a bottom dialog with two share entries and a cancel entry.
 */
package com.cn.telsatro.openmydoor.About.invite.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.telsatro.openmydoor.About.invite.presenter.InvitePresenter;
import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.util.WeiXinApi;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class InviteActivity extends BaseActivity implements InviteContract.View {

    @Bind(R.id.wv_common)
    BridgeWebView mWvCommon;
    @Bind(R.id.pb_load)
    ProgressBar mPbLoad;
    @Bind(R.id.btn_share)
    ImageButton mBtnShare;
    @Bind(R.id.view_back)
    LinearLayout mViewBack;
    /**
     * Set only by showSucc; read when a share entry is tapped.
     */
    private String url;
    InviteContract.Presenter mPresenter;
    private View weixinhaoyou;
    private View weixinpyq;
    private TextView fx_cancel;
    /**
     * Replaced by a new Dialog on every share tap; the click listeners dismiss whichever instance
     * this field holds at that moment.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        // Binding must follow setContentView so the ids resolve, and precede initView, which
        // touches the bound views.
        ButterKnife.bind(this);
        // The presenter's constructor calls setPresenter with itself, so this assignment stores
        // the same instance.
        mPresenter = new InvitePresenter(this);
        initView();
    }

    @Override
    public void initView() {
        mWvCommon.getSettings().setJavaScriptEnabled(false);

        mWvCommon.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mPbLoad.setProgress(newProgress);
                mPbLoad.setVisibility(View.VISIBLE);
                mPbLoad.setProgress(newProgress);
                // Each progress callback shows the bar and it is hidden once progress reaches 100;
                // at 40, for example, it stays visible.
                if (newProgress >= 100) {
                    mPbLoad.setVisibility(View.GONE);
                }
            }
        });
        mWvCommon.setWebViewClient(new WebViewClient() {
            //拦截页面内的所有跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the web view from following any link, so the invite page
                // stays the only page shown.
                return true;
            }
        });
        // Called last, after both clients are installed, so the load started through showSucc
        // reports progress to the bar.
        mPresenter.getinviteUrl();
    }

    @Override
    public void showSucc(String inviteUrl) {
        mWvCommon.loadUrl(inviteUrl);
        url = inviteUrl;
    }

    @Override
    public void showError() {
        //错误就加载空的。。。
        mWvCommon.loadUrl("");
    }


    @Override
    public void setPresenter(InviteContract.Presenter presenter) {
        mPresenter = presenter;
    }


    @OnClick({R.id.view_back, R.id.btn_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_back:
                finish();
                break;
            case R.id.btn_share:
                showDialog();
                break;
        }
    }


    private void showDialog() {
        View view = getLayoutInflater().inflate(R.layout.weixin_dialog, null);
        fx_cancel = (TextView) view.findViewById(R.id.fx_cancel);
        weixinhaoyou = view.findViewById(R.id.weixinhaoyou);
        weixinpyq = view.findViewById(R.id.weixinpyq);
        weixinhaoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Sends the stored url with the wx_invite string as text; this entry passes 0 as
                // the last argument, the weixinpyq entry passes 1.
                WeiXinApi.getInstance().doUrlSend(InviteActivity.this, url, "",
                        getString(R.string.wx_invite),
                        0);
            }
        });

        weixinpyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                WeiXinApi.getInstance().doUrlSend(InviteActivity.this, url, "",
                        getString(R.string.wx_invite),
                        1);
            }
        });
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // With x at 0 and a y offset equal to the display height, the window is pushed to the
        // bottom edge of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The cancel listener is attached after show; it only dismisses, leaving url and the web
        // view untouched.
        fx_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


}
