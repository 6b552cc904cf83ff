/*
 * Shows the contact screen: it inflates activity_contact, puts the contact heading in the shared
 * title view, and closes when back runs.
 */
package com.cn.telsatro.openmydoor.About;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;

/**
 * 联系我们
 */
public class ContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        ((TextView) findViewById(R.id.title)).setText("联系我们");
    }

    /**
     * Takes the clicked View because that is the signature a layout's onClick attribute requires.
     */
    public void back(View view) {
        finish();
    }
}
