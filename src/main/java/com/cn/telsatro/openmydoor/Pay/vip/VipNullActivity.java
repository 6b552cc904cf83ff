/*
 * Shown when the user has no community membership card. Its open button starts VipActivity and
 * closes this screen, so going back from VipActivity skips past it.
 */
package com.cn.telsatro.openmydoor.Pay.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;

/**
 * 还没有小区会员卡：可去开通
 */
public class VipNullActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_null);
        ((TextView) findViewById(R.id.title)).setText("小区会员卡");
        findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VipNullActivity.this, VipActivity.class));
                // Finishing here keeps this empty-card screen out of the back stack after the user
                // moves on to open a card.
                finish();
            }
        });
    }

    public void back(View view) {
        finish();
    }
}
