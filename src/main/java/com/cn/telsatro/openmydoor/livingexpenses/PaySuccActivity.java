/*
 * Shows a completed payment's price and time from the launching intent's extras. It offers two
 * ways on: back to the notice screen, or on to the paid-notice details for the same charge id.
 */
package com.cn.telsatro.openmydoor.livingexpenses;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.IToast;

public class PaySuccActivity extends BaseActivity {


    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_succ)
    Button btnSucc;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.paytime)
    TextView paytime;
    @Bind(R.id.tv_detail)
    TextView tvDetail;

    /**
     * Both come from intent extras and are read again on each resume.
     */
    String type,num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_succ);
        ButterKnife.bind(this);
        title.setText(getString(R.string.paysucc));

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
         // Read in onResume rather than onCreate, so the check below repeats each time the screen
         // returns to the foreground. While the intent is unchanged, the toast shows again each
         // time.
         type = getIntent().getStringExtra("type");
         num = getIntent().getStringExtra("num");

        // Toasts num only when type is exactly "false"; if either extra is missing, no toast is
        // shown.
        if (type!=null&&num!=null&&type.equals("false")) {
            IToast.showToast(this,num);
        }
    }

    private void initView() {
        price.setText(getIntent().getStringExtra("price"));
        paytime.setText(getIntent().getStringExtra("paytime"));


    }

    public void back(View view) {
        Intent intent=new Intent(this,NoticeActivity.class);
        // Reorder-to-front brings an existing NoticeActivity forward instead of stacking a new
        // one; finish then drops this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }
    @OnClick({R.id.btn_succ, R.id.tv_detail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_succ:
                Intent intent=new Intent(this,NoticeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_detail:
                // This screen is not finished, so returning from the details lands here again.
                Intent intent1=new Intent(this,PaymentCompletedActivity.class);
                intent1.putExtra("chargeid",getIntent().getStringExtra("chargeid"));
                startActivity(intent1);
                break;
        }
    }
}
