/*
 * Shows a titled page whose WebView loads the address passed in the intent's "url" extra. back has
 * the View parameter that a layout's android:onClick needs, and it only finishes the activity.
 */
package com.cn.telsatro.openmydoor.integralManage;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;

/**
 * 积分规则页面
 */
public class IntegralRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_rule);
        ((TextView) findViewById(R.id.title)).setText("积分规则");
        ((WebView) findViewById(R.id.rule_webview)).loadUrl(getIntent().getStringExtra("url"));
    }

    public void back(View view) {
        finish();
    }
}
