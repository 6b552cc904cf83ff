/*
 * Shows the user's work orders in a tabbed, paged list with pull-to-refresh and load-more. The
 * selected tab decides the did sent to the server, and num is the page. Both are shared fields
 * that the tab listener and the refresh and load-more handlers update before calling initData or
 * loadData. initData replaces mData and the adapter with the first page through a
 * ProgressSubscriber. loadData appends later pages to mData and stops the load-more animation when
 * it finishes.
 */
package com.cn.telsatro.openmydoor.forum;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.CustomerFooter;
import com.cn.telsatro.openmydoor.forum.adapter.WorkAdapter;
import com.cn.telsatro.openmydoor.forum.bean.MyWorkPost;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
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
 * 我的工单界面
 */

public class MyworkorderActivity extends BaseActivity {
    private static final String TAG = "MyworkorderActivity";
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.listview_work)
    ListView listviewWork;
    @Bind(R.id.tab_layout_mywork)
    TabLayout tabLayoutMywork;
    private List<MyWorkPost.PostlistBean> mData = new ArrayList<>();
    private WorkAdapter mAdapter;
    @Bind(R.id.xrefreshview_workorder)
    XRefreshView xrefreshviewWorkorder;
    CustomerFooter customerFooter;
    /**
     * Static, so the time survives this instance and is restored into the refresh view on the next
     * opening in the same process.
     */
    public  static long lastRefreshTime;
    private int did = 1; // tab position + 1
    /**
     * Page last requested; reset to 1 by refresh and tab changes, advanced by load-more and
     * stepped back when a load-more request errors.
     */
    private int num = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myworkorder);
        ButterKnife.bind(this);
        title.setText("我的工单");
        initView();
        initData(did,num);
        initEvent();
    }

    private void initEvent() {
        customerFooter = new CustomerFooter(this);
        xrefreshviewWorkorder.setCustomFooterView(customerFooter);
        xrefreshviewWorkorder.setPullRefreshEnable(true);
        xrefreshviewWorkorder.setPullLoadEnable(true);
        xrefreshviewWorkorder.setAutoLoadMore(false);
        xrefreshviewWorkorder.restoreLastRefreshTime(lastRefreshTime);
        xrefreshviewWorkorder.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull waits 500 ms on a Handler for the current thread's Looper. Refresh
                // resets the page and clears the load-complete flag, so load-more works again
                // after an earlier empty page ended it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastRefreshTime = xrefreshviewWorkorder.getLastRefreshTime();
                        num =1;
                        xrefreshviewWorkorder.setLoadComplete(false);
                        initData(did,num);
                        xrefreshviewWorkorder.stopRefresh();
                    }
                },500);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Increment first so loadData asks for the next page: from num 3 the
                        // request carries num=4, and an error brings num back to 3.
                        num++;
                        loadData(did,num);
                    }
                },500);

            }
        });

        tabLayoutMywork.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tab restarts paging at page 1 and re-enables load-more, since the
                // previous tab may already have reached its last page.
                did = tab.getPosition()+1;
                num = 1;
                xrefreshviewWorkorder.setLoadComplete(false);
                initData(did,num);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does not reload.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Requests page num for dtid and appends any posts to mData; the adapter is created only if
     * none exists, then refreshed. An empty succ page marks loading complete and shows the
     * footer's completion text. A non-succ reply shows the server's cause without changing num.
     */
    private void loadData(int dtid, int num) {
        Map<String,String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(this,"phoneno",""));
        map.put("pwd", (String) SPUtil.get(this,"pwd",""));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("did",String.valueOf(dtid));
        map.put("num", String.valueOf(num));
        HttpManager.getService().postApiGetmyjoblist(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MyWorkPost>() {
            @Override
            public void onCompleted() {
                xrefreshviewWorkorder.stopLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                MyToast.showToast(MyworkorderActivity.this,getString(R.string.net_error));
                xrefreshviewWorkorder.stopLoadMore();
                MyworkorderActivity.this.num--;
            }

            @Override
            public void onNext(MyWorkPost myWorkPost) {
                if (myWorkPost.getResult().equals("succ")){
                    if (myWorkPost.getPostlist().size()>0){
                        for (MyWorkPost.PostlistBean post : myWorkPost.getPostlist()) {
                            mData.add(post);
                        }
                        if (mAdapter == null) {
                            mAdapter = new WorkAdapter(MyworkorderActivity.this,mData);
                            listviewWork.setAdapter(mAdapter);
                        }
                        mAdapter.notifyDataSetChanged();
                    }else {
                        xrefreshviewWorkorder.setLoadComplete(true);
                        customerFooter.setCompleteText();


                    }
                }else {
                    MyToast.showToast(MyworkorderActivity.this,myWorkPost.getCause());
                }
            }
        });

    }

    private void initView() {

    }

    /**
     * Fetches the first page for dtid through a ProgressSubscriber bound to this activity. On
     * succ, mData becomes the returned list, even an empty one, and a new WorkAdapter replaces the
     * old one, so earlier appended pages disappear. A non-succ reply shows the cause, and onFail
     * does nothing.
     */
    private void initData(int dtid, int num) {
        Map<String,String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(this,"phoneno",""));
        map.put("pwd", (String) SPUtil.get(this,"pwd",""));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("did",String.valueOf(dtid));
        map.put("num", String.valueOf(num));
        HttpManager.getService().postApiGetmyjoblist(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ProgressSubscriber<MyWorkPost>(new SubscriberOnNextListener<MyWorkPost>() {
            @Override
            public void onNext(MyWorkPost myWorkPost) {
                if (myWorkPost.getResult().equals("succ")){
                    mData = myWorkPost.getPostlist();
                    mAdapter = new WorkAdapter(MyworkorderActivity.this,mData);
                    listviewWork.setAdapter(mAdapter);
                }else {
                    MyToast.showToast(MyworkorderActivity.this,myWorkPost.getCause());
                }
            }

            @Override
            public void onFail() {

            }
        },this));


    }

    /**
     * Closes the screen; the View parameter lets it act as a click handler.
     */
    public void back(View view) {
        finish();
    }
}
