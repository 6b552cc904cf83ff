/*
 * Lists visitor applications under two tabs, the first requested with dtid "0" and the second with
 * dtid "1", inside a pull-to-refresh view that also loads further pages. Both tabs share beanList,
 * the page counter num and one ListView. A refresh or tab switch clears the list and requests page
 * 1, while a pull-up increments num, appends the next page and steps num back on a network error.
 * Requests run on the io scheduler and deliver results on the main thread. Tapping a row in the
 * first tab opens AddActivity with that row's name and telephone.
 */
package com.cn.telsatro.openmydoor.notification.apply;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.FkManager.AddActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.CustomerFooter;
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

public class ApplyNotificationActivity extends BaseActivity {
    private static final String TAG = "ApplyNotificationActivi";
    /**
     * Looked up in initView rather than bound, and must be assigned before initEvent configures
     * it.
     */
    XRefreshView refreshView;
    ListView loadmoreListviewApply;
    private ApplyNotificationAdapter mAdapter;
    private ProgressDialog pd;
    /**
     * Static, so one value is shared by every instance; it is handed to restoreLastRefreshTime
     * when the refresh view is set up.
     */
    public static long lastRefreshTime;
    /**
     * Backing list for whichever adapter is on screen. Both tabs' adapters are built over this
     * same list object, so clearing it empties the visible rows.
     */
    private List<ApplyNotification.VisitorapplylistBean> beanList = new ArrayList<>();
    /**
     * Current page, starting at 1 and reset to 1 on refresh or tab switch. A pull-up increments it
     * before the request and a failed request decrements it, so a failed page 3 leaves it at 2 for
     * the next try.
     */
    int num = 1;
    @Bind(R.id.tablayout_apply)
    TabLayout tablayout_apply;
    /**
     * Stays null when the intent carries no "did" extra, and is then put into each request map as
     * null.
     */
    String did;
    @Bind(R.id.title)
    TextView title;
    /**
     * Adapter for the second tab, created with 1 as its last argument; mAdapter serves the first
     * tab and is created with 0.
     */
    private ApplyNotificationAdapter noAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_notification);
        ButterKnife.bind(this);
        title.setText(getString(R.string.NoticeApplication));
        // The "num" extra arrives as a string; a non-numeric value makes parseInt throw here.
        if (getIntent().getStringExtra("num") != null) {
            num = Integer.parseInt(getIntent().getStringExtra("num"));
        }
        if (getIntent().getStringExtra("did") != null) {
            did = getIntent().getStringExtra("did");
        }
        // The first tab is added before the second, so it sits at position 0. Every later check of
        // getSelectedTabPosition treats position 0 as the dtid "0" list.
        TabLayout.Tab tab_use = tablayout_apply.newTab();
        tab_use.setText("待处理");
        tab_use.select();
        TabLayout.Tab tab_old = tablayout_apply.newTab();
        tab_old.setText("已处理");
        initView();
        tablayout_apply.addTab(tab_use);
        tablayout_apply.addTab(tab_old);
        tablayout_apply.setTabTextColors(getResources().getColor(R.color.font_black), getResources().getColor(R.color.green));

        // initView has to run before initEvent and initData, because they use the refresh view and
        // the ListView it looks up.
        initView();
        initEvent();
        // Loads the first tab starting from the page given by the intent, or 1 if none was given.
        initData(num);
        tablayout_apply.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs reloads from page 1: position 0 uses dtid "0", and any other
                // position uses dtid "1". Reselecting the current tab does nothing.
                if (tablayout_apply.getSelectedTabPosition() == 0) {
                    num=1;
                    initData(num);
                } else {
                    num=1;
                    initNoData(num);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        loadmoreListviewApply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only first-tab rows react to a tap. position indexes beanList directly, which
                // holds exactly the rows currently shown.
                if (tablayout_apply.getSelectedTabPosition() == 0) {
                    Intent intent = new Intent(ApplyNotificationActivity.this, AddActivity.class);
                    intent.putExtra("name", beanList.get(position).getName());
                    intent.putExtra("tel", beanList.get(position).getTel());
                    startActivity(intent);
                }
            }
        });

    }

    private void initEvent() {
        // Enables pull-down refresh and pull-up loading. The listener below checks the selected
        // tab at run time to decide which request to send.
        refreshView.setCustomFooterView(new CustomerFooter(this));
        refreshView.setPullRefreshEnable(true);

        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {

                //下拉刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After a 100 ms delay the current tab restarts at page 1. stopRefresh
                        // runs right after the request is issued, not when its asynchronous
                        // response arrives.
                        if (tablayout_apply.getSelectedTabPosition() == 0) {
                            num=1;
                            initData(num);
                            refreshView.stopRefresh();
                        } else {
                            num=1;
                            initNoData(num);
                            refreshView.stopRefresh();
                        }
                    }
                }, 100);
            }



            @Override
            public void onLoadMore(boolean isSlience) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The counter is incremented before the call, for example from 1 to 2, so
                        // the next page is requested. The error handlers of loadData and
                        // loadNoData step it back.
                        if (tablayout_apply.getSelectedTabPosition() == 0) {
                            loadData(++num);
                            refreshView.stopLoadMore();
                        } else {
                            loadNoData(++num);
                            refreshView.stopLoadMore();
                        }
                    }
                }, 100);


            }
        });
    }


    private void initView() {
        refreshView = (XRefreshView) findViewById(R.id.apply_notification_refreshView);
        loadmoreListviewApply = (ListView) findViewById(R.id.listview_apply);
    }

    /**
     * 下拉刷新
     */
    private void initData(int num) {
        // Clearing and notifying first empties the visible list at once, before the page-1
        // response arrives. The cast holds because every adapter this class sets is an
        // ApplyNotificationAdapter.
        beanList.clear();
        if (loadmoreListviewApply.getAdapter() != null) {
            ((ApplyNotificationAdapter) loadmoreListviewApply.getAdapter()).notifyDataSetChanged();
        }
        // Request fields: did from the intent, dtid "0" for the first tab, the stored phone number
        // with "" as fallback, the page number and the app version.
        Map<String, String> map = new HashMap<>();
        map.put("did", did);
        map.put("dtid", "0");
        map.put("phoneno", String.valueOf(SPUtil.get(this, "phoneno", "")));
        map.put("num", String.valueOf(num));
        map.put("appversion", PhoneUtil.getVersion(ApplyNotificationActivity.this));
        HttpManager.getService().getlistforvisitorapply(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApplyNotification>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ApplyNotification applyNotification) {
                        // On "succ" the returned rows fill the cleared list and a fresh first-tab
                        // adapter is set. Any other result, or an error, leaves the list empty.
                        if (applyNotification.getResult().equals("succ")) {
                            for (int i = 0; i < applyNotification.getVisitorapplylist().size(); i++) {
                                beanList.add(applyNotification.getVisitorapplylist().get(i));
                            }
                            mAdapter = new ApplyNotificationAdapter(ApplyNotificationActivity.this, beanList, 0);
                            loadmoreListviewApply.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        }

                    }
                });
    }

    /*
    上拉加载更多
     */
    private void loadData(int num) {
        Map<String, String> map = new HashMap<>();
        map.put("did", did);
        map.put("dtid", "0");
        map.put("phoneno", String.valueOf(SPUtil.get(this, "phoneno", "")));
        map.put("num", String.valueOf(num));
        map.put("appversion", PhoneUtil.getVersion(ApplyNotificationActivity.this));
        HttpManager.getService().getlistforvisitorapply(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApplyNotification>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment made in onLoadMore so the same page is asked for
                        // again on the next pull-up.
                        ApplyNotificationActivity.this.num--;
                    }

                    @Override
                    public void onNext(ApplyNotification applyNotification) {
                        if (applyNotification.getResult().equals("succ")) {

                            // An empty page only shows a toast and adds nothing to the list.
                            if(applyNotification.getVisitorapplylist().size()<=0){
                                MyToast.showToast(ApplyNotificationActivity.this, "没有更多了！");
                            }else{
                                for (int i = 0; i < applyNotification.getVisitorapplylist().size(); i++) {
                                    beanList.add(applyNotification.getVisitorapplylist().get(i));
                                }
                                // The adapter is rebuilt only when none exists or the ListView
                                // shows another one, for example after a switch from the second
                                // tab. Otherwise the existing adapter already wraps beanList and
                                // just needs notifying.
                                if (mAdapter == null || loadmoreListviewApply.getAdapter() != mAdapter) {
                                    mAdapter = new ApplyNotificationAdapter(ApplyNotificationActivity.this, beanList, 0);
                                    loadmoreListviewApply.setAdapter(mAdapter);
                                }
                                mAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                });

    }

    /*
       下拉刷新已处理列表
        */
    private void initNoData(int num) {
        // Mirrors initData for the second tab: dtid "1", with the resulting adapter stored in
        // noAdapter.
        beanList.clear();
        if (loadmoreListviewApply.getAdapter() != null) {
            ((ApplyNotificationAdapter) loadmoreListviewApply.getAdapter()).notifyDataSetChanged();
        }
        Map<String, String> map = new HashMap<>();
        map.put("did", did);
        map.put("dtid", "1");
        map.put("phoneno", String.valueOf(SPUtil.get(this, "phoneno", "")));
        map.put("num", String.valueOf(num));
        map.put("appversion", PhoneUtil.getVersion(ApplyNotificationActivity.this));
        HttpManager.getService().getlistforvisitorapply(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApplyNotification>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ApplyNotification applyNotification) {
                        if (applyNotification.getResult().equals("succ")) {
                            for (int i = 0; i < applyNotification.getVisitorapplylist().size(); i++) {
                                beanList.add(applyNotification.getVisitorapplylist().get(i));
                            }
                            noAdapter = new ApplyNotificationAdapter(ApplyNotificationActivity.this, beanList, 1);
                            loadmoreListviewApply.setAdapter(noAdapter);
                            noAdapter.notifyDataSetChanged();
                        }

                    }
                });
    }
     /*
    上拉加载更多
     */

    private void loadNoData(int num) {
        // Mirrors loadData for the second tab: dtid "1", with rows appended to beanList and shown
        // through noAdapter.
        Map<String, String> map = new HashMap<>();
        map.put("did", did);
        map.put("dtid", "1");
        map.put("phoneno", String.valueOf(SPUtil.get(this, "phoneno", "")));
        map.put("num", String.valueOf(num));
        map.put("appversion", PhoneUtil.getVersion(ApplyNotificationActivity.this));
        HttpManager.getService().getlistforvisitorapply(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApplyNotification>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Steps num back after a failed request so the next pull-up retries the
                        // same page.
                        ApplyNotificationActivity.this.num--;
                    }

                    @Override
                    public void onNext(ApplyNotification applyNotification) {
                        if (applyNotification.getResult().equals("succ")) {

                            if(applyNotification.getVisitorapplylist().size()<=0){
                                MyToast.showToast(ApplyNotificationActivity.this, "没有更多了！");
                            }else{
                                for (int i = 0; i < applyNotification.getVisitorapplylist().size(); i++) {
                                    beanList.add(applyNotification.getVisitorapplylist().get(i));
                                }
                                // The first tab's adapter may still be on the ListView. Both tabs
                                // share beanList, but their adapters are created with different
                                // last arguments, so the second tab's adapter is put back.
                                if (noAdapter == null || loadmoreListviewApply.getAdapter() != noAdapter) {
                                    noAdapter = new ApplyNotificationAdapter(ApplyNotificationActivity.this, beanList, 1);
                                    loadmoreListviewApply.setAdapter(noAdapter);
                                }
                                noAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                });

    }


    /**
     * Closes the activity; the public View-parameter signature fits a layout onClick handler.
     */
    public void back(View view) {

        finish();
    }


}
