/*
 * Shows one repair order on two pages, a status page and a details page, and lets the owner cancel
 * the order. onCreate sets the layout and binds the views, then builds the pager in initData
 * before wiring the tabs and the cancel button in initEvent. The "repairId" and "type" extras from
 * the launching intent decide which order is cancelled and whether cancelling is offered at all.
 * Cancelling asks for confirmation, sends the request, and closes the screen only when the server
 * answers with code "0".
 */
package com.cn.telsatro.openmydoor.workorder;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Adapter.ViewPagerAdapter;
import com.cn.telsatro.openmydoor.Fragment.LazyFragment;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.NoScrollViewPager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.http.work.ApiRepair;
import com.cn.telsatro.openmydoor.http.work.Net;
import com.cn.telsatro.openmydoor.http.work.Reminder;
import com.cn.telsatro.openmydoor.util.DialogWithYesOrNoUtils;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.workorder.ui.fragment.DetailFragment;
import com.cn.telsatro.openmydoor.workorder.ui.fragment.StatusFragment;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
 *维修记录详情
 */
public class RepairDetailActivity extends BaseActivity {
    /**
     * Status page at index 0 and details page at index 1. Tab positions are passed straight to the
     * pager as page indices.
     */
    private ArrayList<LazyFragment> mFragmentList;
    private ViewPagerAdapter mPagerAdapter;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.tabLayout)
    TabLayout mTabLayout;
    @Bind(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @Bind(R.id.btn_cancel)
    Button mBtnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_detail);
        // Views must be bound before initData and initEvent, because both use the bound fields.
        ButterKnife.bind(this);
        initData();
        initEvent();
    }

    private void initData() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new StatusFragment());
        mFragmentList.add(new DetailFragment());
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);
    }

    private void initEvent() {
        mTabLayout.setTabTextColors(getResources().getColor(R.color.font_black), getResources().getColor(R.color.green));
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.green));

        // Only a "type" of "0" shows the cancel button. A missing extra gives null from
        // getStringExtra, so the button stays hidden.
        if ("0".equals(getIntent().getStringExtra("type"))) {
            mBtnCancel.setVisibility(View.VISIBLE);
        } else {
            mBtnCancel.setVisibility(View.GONE);
        }
        // Selecting a tab moves the pager to the page with the same index, and reselecting or
        // leaving a tab does nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mTitle.setText("报修单");

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel request is built and sent only from exectEvent, once the user
                // confirms in the dialog.
                DialogWithYesOrNoUtils.getInstance().arrivedDialog(RepairDetailActivity.this, "确定", "确定取消报修？", new DialogWithYesOrNoUtils.DialogCallback() {
                    @Override
                    public void exectEvent() {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("phoneno", String.valueOf(SPUtil.get(RepairDetailActivity.this, "phoneno", "")));
                        // A missing or empty "repairId" extra is sent as an empty string, because
                        // TextUtils.isEmpty treats null as empty.
                        map.put("repairId", TextUtils.isEmpty(getIntent().getStringExtra("repairId")) ? "" : getIntent().getStringExtra("repairId"));
                        map.put("userId", String.valueOf(SPUtil.get(RepairDetailActivity.this, "userId", "")));
                        map.put("remark", "");

                        Net.getRetrofit().create(ApiRepair.class).apiOwnerCance(map)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<Reminder>() {
                                    @Override
                                    public void onNext(Reminder cancel) {
                                        // On code "0" the message is shown and the screen closes.
                                        // The order list then fetches page 1 again when it
                                        // resumes, so the cancelled order's new state appears.
                                        if ("0".equals(cancel.getCode())) {
                                            MyToast.showToast(RepairDetailActivity.this, cancel.getCodeMsg());
                                            finish();
                                        } else {
                                            MyToast.showToast(RepairDetailActivity.this, cancel.getCodeMsg());
                                        }
                                    }

                                    @Override
                                    public void onFail() {
                                        // On a network failure a toast is shown and the screen
                                        // stays open, so the user can try again.
                                        MyToast.showToast(RepairDetailActivity.this, getString(R.string.net_error));
                                    }
                                }, RepairDetailActivity.this));
                    }
                });
            }
        });
    }

    /**
     * Finishes the activity. Its (View) parameter gives it the shape of a click handler, and the
     * parameter itself is not used.
     */
    public void back(View view) {
        finish();
    }

}
