/*
 * Shows the user's application records in three tabs, with pull-to-refresh and paged loading into
 * a single DeleteSlideListView. The field dtid picks the family of data: 0 (owner) uses
 * getYeZhuApplyList, yezhudata and ApplyRecordAdapter, while 1 (relatives) and 2 (tenant) share
 * getApplyList, fkData and ApplyFkAdapter. initData reloads a tab from the first page and loadData
 * appends later pages. num is the page counter, which tab selection and refresh reset to 1. Both
 * lists are handed to their adapters by reference, so filling or clearing them here, or a delete
 * inside an adapter, changes what the list view shows once it is notified.
 */
package com.cn.telsatro.openmydoor.ApplyRecord;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.CustomerFooter;
import com.cn.telsatro.openmydoor.Widget.DeleteSlideListView;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 申请记录
 */

public class ApplyRecordActivity extends BaseActivity {

    /**
     * Not private because the ButterKnife binder assigns target.title directly; ButterKnife.bind
     * in onCreate sets it just before it is read.
     */
    @Bind(R.id.title)
    TextView title;
    private XRefreshView refreshView;
    private Context mContext;
    /**
     * Static, so the last refresh time outlives this activity and is restored into the next
     * instance's refresh view.
     */
    public static long lastRefreshTime;//控制刷新 全局变量
    /**
     * 业主
     */
    private List<ApplyYeZhu.ApplyinfoBean> yezhudata = new ArrayList<>();
    /**
     * Shared by tabs 1 and 2; whichever of them loads last replaces the other's rows, since
     * initData clears the list first.
     */
    private List<ApplyRecord.ApplyinfoBean> fkData = new ArrayList<>();
    ApplyRecordAdapter mAdapter;
    ApplyFkAdapter mFkAdapter;
    private ProgressDialog pd;
    private static final String TAG = "ApplyRecordActivity";
    private DeleteSlideListView mListView;
    String phoneno;
    String pwd;
    private TabLayout tabLayout;
    /**
     * Current tab and page; the loadData and initData parameters of the same names shadow these
     * fields.
     */
    int dtid = 0;
    int num=1;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_record);
        ButterKnife.bind(this);
        title.setText(getString(R.string.ApplicationRecord));
        initView();
        // Read before any request is built; every request map sends these as phoneno and pwd.
        phoneno = (String) SPUtil.get(this, "phoneno", "");
        pwd = (String) SPUtil.get(this, "pwd", "");
        mListView = (DeleteSlideListView) findViewById(R.id.app_record_listView);
        //设置刷新加载尾部
        refreshView.setCustomFooterView(new CustomerFooter(this));
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setMoveForHorizontal(true);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                num =1;
                //刷新后获取最新数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        initData(dtid,num);
                        refreshView.stopRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Pre-increment asks for the next page: after page 1, num becomes 2 and page 2 is
                // requested. stopLoadMore runs here at once and again in onCompleted when the
                // request succeeds.
                loadData(dtid,++num);
                refreshView.stopLoadMore();
            }
        });
        TabLayout.Tab tab_yezhu = tabLayout.newTab();//业主
        TabLayout.Tab tab_fk = tabLayout.newTab();//租客
        TabLayout.Tab tab_qy = tabLayout.newTab();//亲友
        tab_yezhu.isSelected();
        tab_fk.setText("租客");
        tab_yezhu.setText("业主");
        tab_qy.setText("亲友");
        // Tabs are added in the order owner, relatives, tenant, so positions 0, 1 and 2 match the
        // dtid values the listener assigns below.
        tabLayout.addTab(tab_yezhu);
        tabLayout.addTab(tab_qy);
        tabLayout.addTab(tab_fk);
        tabLayout.setTabTextColors(getResources().getColor(R.color.font_black),getResources().getColor(R.color.green));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.green));
        // Attached after the tabs are added, so the automatic selection of the first tab does not
        // reach it; the first load is the initData call at the end of onCreate. Reselecting the
        // current tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                num =1;
                //选中了tab的逻辑
                switch (tab.getPosition()) {
                    case 0:
                        dtid = 0;
                        initData(dtid,num);
                        break;
                    case 1:
                        dtid = 1;
                        initData(dtid,num);
                        break;
                    case 2:
                        dtid = 2;
                        initData(dtid,num);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //未选中tab的逻辑
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //选中状态下 再次点击tab的逻辑
            }
        });
        initData(dtid,num);
    }


    /**
     * Appends the next page to the current tab's list and notifies its adapter, set here as
     * initData sets it when the first page never brought one. A failed request steps num back.
     */
    private void loadData(final int dtid, int num) {
        Map<String,String> map = new HashMap<>();
        map.put("phoneno",phoneno);
        map.put("pwd",pwd);
        map.put("dtid",String.valueOf(dtid));
        map.put("num",String.valueOf(num));
        map.put("appversion", PhoneUtil.getVersion(this));
        // Only 0 goes to the owner endpoint; any other dtid uses the shared list endpoint.
        if (dtid==0) {
            HttpManager.getService().getYeZhuApplyList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ApplyYeZhu>() {
                @Override public void onCompleted() {
                    refreshView.stopLoadMore();
                }
                @Override public void onError(Throwable e) {
                    // Writes the field, not the num parameter, so a failed page is asked for
                    // again. For example, num 3 fails, drops to 2, and the next load more asks for
                    // 3 again. onCompleted does not run after onError, so here only the call in
                    // onLoadMore stops the footer.
                    ApplyRecordActivity.this.num--;
                    MyToast.showToast(ApplyRecordActivity.this,getString(R.string.net_error));
                }

                @Override
                public void onNext(ApplyYeZhu applyYeZhu) {
                    if (applyYeZhu.getResult().equals("succ")) {
                        for (int i = 0; i < applyYeZhu.getApplyinfo().size(); i++) {
                            yezhudata.add(applyYeZhu.getApplyinfo().get(i));
                        }
                        // An adapter that already exists wraps yezhudata, so the appended rows
                        // only need notifyDataSetChanged.
                        if (mAdapter == null) {
                            mAdapter = new ApplyRecordAdapter(yezhudata,ApplyRecordActivity.this,dtid);
                            mListView.setAdapter(mAdapter);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        MyToast.showToast(ApplyRecordActivity.this,applyYeZhu.getResult());
                    }
                }
            });
        } else {
            HttpManager.getService().getApplyList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ApplyRecord>() {
                @Override public void onCompleted() {
                    refreshView.stopLoadMore();
                }
                @Override public void onError(Throwable e) {
                    ApplyRecordActivity.this.num--;
                    MyToast.showToast(ApplyRecordActivity.this,getString(R.string.net_error));
                }

                @Override
                public void onNext(ApplyRecord apply) {
                    if (apply.getResult().equals("succ")) {
                        for (int i = 0; i < apply.getApplyinfo().size(); i++) {
                            fkData.add(apply.getApplyinfo().get(i));
                        }
                        if (mFkAdapter == null) {
                            mFkAdapter = new ApplyFkAdapter(fkData,ApplyRecordActivity.this,dtid);
                            mListView.setAdapter(mFkAdapter);
                        }
                        mFkAdapter.notifyDataSetChanged();
                    } else {
                        MyToast.showToast(ApplyRecordActivity.this,apply.getResult());
                    }
                }
            });
        }
    }

    private void initView() {
       refreshView = (XRefreshView) findViewById(R.id.custom_view);
       tabLayout = (TabLayout) findViewById(R.id.tabLayout_apply);
    }

    /**
     * Loads page num for the tab. The list is cleared, and its adapter told, before the request is
     * sent; on success a new adapter over the same list is set on mListView.
     */
    private void initData(int dtid, int num) {
        // Shows the loading dialog only if none is open; dismissProgressDialog in onCompleted or
        // onError closes it.
        initProgressDialog();
        Map<String,String> map = new HashMap<>();
        map.put("phoneno",phoneno);
        map.put("pwd",pwd);
        map.put("dtid",String.valueOf(dtid));
        map.put("num",String.valueOf(num));
        map.put("appversion", PhoneUtil.getVersion(this));
        if (dtid==0) {
            // Cleared before the request so the old rows vanish at once; the adapter is notified
            // so it does not read positions that are gone.
            yezhudata.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            HttpManager.getService().getYeZhuApplyList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ApplyYeZhu>() {
                @Override public void onCompleted() {
                    dismissProgressDialog();
                }
                @Override public void onError(Throwable e) {
                    dismissProgressDialog();
                    MyToast.showToast(ApplyRecordActivity.this,getString(R.string.net_error));
                }

                @Override
                public void onNext(ApplyYeZhu applyYeZhu) {
                    if (applyYeZhu.getResult().equals("succ")) {
                        // An empty page leaves the list empty, yet a new adapter is still set so
                        // the list view switches to this tab's data.
                        if (applyYeZhu.getApplyinfo().size()!=0) {
                            for (int i = 0; i < applyYeZhu.getApplyinfo().size(); i++) {
                                yezhudata.add(applyYeZhu.getApplyinfo().get(i));
                            }
                        }
                        // Each successful load sets a fresh adapter, which replaces whatever
                        // adapter the shared list view had, including the other family's.
                        mAdapter = new ApplyRecordAdapter(yezhudata,ApplyRecordActivity.this,dtid);
                        mListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        MyToast.showToast(ApplyRecordActivity.this,applyYeZhu.getResult());
                    }
                }
            });
        } else {
            fkData.clear();
            if (mFkAdapter != null) {
                mFkAdapter.notifyDataSetChanged();
            }
            HttpManager.getService().getApplyList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ApplyRecord>() {
                @Override public void onCompleted() {
                    dismissProgressDialog();
                }
                @Override public void onError(Throwable e) {
                    dismissProgressDialog();
                    MyToast.showToast(ApplyRecordActivity.this,getString(R.string.net_error));
                }

                @Override
                public void onNext(ApplyRecord applyRecord) {
                    if (applyRecord.getResult().equals("succ")) {
                        if (applyRecord.getApplyinfo().size()!=0) {
                            // Only this branch makes the list view visible, and only when rows
                            // came back.
                            mListView.setVisibility(View.VISIBLE);
                            for (int i = 0; i < applyRecord.getApplyinfo().size(); i++) {
                                fkData.add(applyRecord.getApplyinfo().get(i));
                            }
                        }
                        mFkAdapter = new ApplyFkAdapter(fkData,ApplyRecordActivity.this,dtid);
                        mListView.setAdapter(mFkAdapter);
                        mFkAdapter.notifyDataSetChanged();
                    } else {
                        MyToast.showToast(ApplyRecordActivity.this,applyRecord.getResult());
                    }
                }
            });
        }
    }

    /**
     * Public and taking a View, the signature Android accepts for an android:onClick handler; it
     * finishes the activity.
     */
    public void back(View view) {
        finish();
    }

    private void initProgressDialog() {
        // Creates and shows a dialog only when pd is null, so overlapping loads reuse one dialog.
        // The dialog is not cancelable, so only a finished or failed request removes it.
        if (pd == null) {
            pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("正在加载，请稍后...");
            if (!pd.isShowing()) {
                pd.show();
            }
        }
    }

    private void dismissProgressDialog() {
        if(pd != null) {
            // Nulling pd lets the next initProgressDialog create and show a new dialog.
            pd.dismiss();
            pd = null;
        }
    }
}
