/*
 * Hosts the forum screen. After binding its layout, onCreate adds a new FindFragment to the
 * activity_luntan container in one fragment transaction.
 */
package com.cn.telsatro.openmydoor.forum;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;

public class LuntanActivity extends BaseActivity  {


    @Bind(R.id.activity_luntan)
    FrameLayout mActivityLuntan;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luntan);
        ButterKnife.bind(this);

        // The bound frame layout is the container the fragment goes into. commit schedules the add
        // rather than running it at once.
        FindFragment findFragment = new FindFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_luntan, findFragment)
                .commit();

    }


}
