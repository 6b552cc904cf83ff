/*
 * Shows the points balance passed in through the "integral" Intent extra and offers two rows. One
 * opens PointsdetailsActivity with the points history, and the other opens IntegralRuleActivity on
 * a rules page address. ButterKnife binds the views in onCreate, and only after that are the title
 * and balance filled in.
 */
package com.cn.telsatro.openmydoor.integralManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

public class IntegralActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "IntegralActivity";
    @Bind(R.id.title)
    TextView title;
    /**
     * Null when the starting Intent has no "integral" extra; the TextView then shows empty text.
     */
    String integral;
    @Bind(R.id.tv_integral)
    TextView mTvIntegral;
    @Bind(R.id.linearLayout_jilu)
    LinearLayout mLinearLayoutJilu;
    @Bind(R.id.linearLayout_jifen)
    LinearLayout mLinearLayoutJifen;
    @Bind(R.id.linearLayout_jifen_rule)
    LinearLayout mLinearLayoutJifenRule;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_integral);
        // Must come after setContentView, because binding looks the views up in the inflated
        // layout. The title and balance writes below need the bound fields.
        ButterKnife.bind(this);

        title.setText("积分");
        integral = getIntent().getStringExtra("integral");
        initData();


    }

    private void initData() {

        mTvIntegral.setText(integral);

    }

    public void back(View v) {
        finish();
    }

    /**
     * Receives clicks from the two rows bound here; any other id falls through the switch and does
     * nothing.
     */
    @OnClick({R.id.linearLayout_jifen, R.id.linearLayout_jifen_rule})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout_jifen:
                startActivity(new Intent(this, PointsdetailsActivity.class));
                break;
            case R.id.linearLayout_jifen_rule:
                Intent intent = new Intent(this, IntegralRuleActivity.class);
                // The page address carries the "phoneno" and "pwd" values stored in SPUtil and the
                // app version as query parameters. HttpManager.server processes the string before
                // it is passed on as the "url" extra.
                String url = HttpManager.server("https://portal.example/portalws//integral!integralrule.action?phoneno=" + SPUtil.get(this, "phoneno", "") + "&pwd=" + SPUtil.get(this, "pwd", "") + "&appversion=" + PhoneUtil.getVersion(this));
                intent.putExtra("url", url);
                startActivity(intent);
                break;
        }
    }
}
