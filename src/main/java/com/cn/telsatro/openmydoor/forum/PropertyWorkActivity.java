/*
 * Shows a two-tab list of work orders (pending and handled), fetched from the job-list service
 * with the saved phone number and password, with pull-to-refresh and load-more paging. The
 * selected tab position is sent as did and the page counter as num. onCreate, a tab switch or a
 * refresh loads page 1 through initData and replaces the list, while load-more raises num and
 * appends the next page through loadData. Both paths share mData and propertyAdapter. Tapping a
 * row on the first tab opens PostingActivity to reply to that post.
 */
package com.cn.telsatro.openmydoor.forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.CustomerFooter;
import com.cn.telsatro.openmydoor.forum.adapter.PropertyAdapter;
import com.cn.telsatro.openmydoor.forum.bean.ProcessWork;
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
 * 物业工单
 */

public class PropertyWorkActivity extends BaseActivity {
    private static final String TAG = "PropertyWorkActivity";
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.tablayout_property)
    TabLayout tablayoutProperty;
    @Bind(R.id.listview_property)
    ListView listviewProperty;
    @Bind(R.id.xrefreshview_property)
    XRefreshView xrefreshviewProperty;

    private PropertyAdapter propertyAdapter;
    /**
     * Current rows; initData replaces this list with the response list and loadData appends to it.
     */
    private List<ProcessWork.PostlistBean> mData = new ArrayList<>();
    String xiaoquid;
    /**
     * Page number sent with each request: reset to 1 on tab change and refresh, raised by one on
     * load-more and lowered again if that request errors.
     */
    int num = 1;

    /**
     * Static, so the header's last refresh time outlives a single instance; it is read from the
     * view before each reload and restored into it.
     */
    public static long lastRefreshTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_work);
        ButterKnife.bind(this);

        // Community id sent with every request, fixed to "0" in this screen.
        xiaoquid = "0";

        title.setText("处理工单");

        initView();
        // Runs after initView so the tabs exist and one of them can report its position; the first
        // page of that tab is loaded before any listener is attached.
        initData(tablayoutProperty.getSelectedTabPosition(), num);

        initEvent();
    }

    private void initEvent() {

        tablayoutProperty.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs starts again at page 1 and replaces the list through initData.
                num = 1;
                lastRefreshTime = xrefreshviewProperty.getLastRefreshTime();
                initData(tab.getPosition(), num);
                xrefreshviewProperty.stopRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        listviewProperty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows of the first tab open the reply screen; rows of the second tab do
                // nothing.
                if(tablayoutProperty.getSelectedTabPosition() == 0){
                    Intent intent = new Intent(PropertyWorkActivity.this,PostingActivity.class);
                    intent.putExtra("type","2");
                    intent.putExtra("title", "处理工单");
                    intent.putExtra("subtitle", "请在此回复处理结果......");
                    intent.putExtra("size", 3);
                    // position indexes mData directly, so mData must hold the same rows the
                    // adapter shows.
                    intent.putExtra("postid",mData.get(position).getPostid());
                    startActivity(intent);
                }
            }
        });

        xrefreshviewProperty.setCustomFooterView(new CustomerFooter(this));
        xrefreshviewProperty.setPullRefreshEnable(true);
        xrefreshviewProperty.setPullLoadEnable(true);
        // Auto load-more is off, so onLoadMore fires only from the footer gesture.
        xrefreshviewProperty.setAutoLoadMore(false);

        //设置刷新完成以后，headerview固定的时间
        xrefreshviewProperty.restoreLastRefreshTime(lastRefreshTime);
        xrefreshviewProperty.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 500 ms later on this thread's Handler; stopRefresh is called
                // right after initData starts its request, not when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        num = 1;
                        lastRefreshTime = xrefreshviewProperty.getLastRefreshTime();
                        initData(tablayoutProperty.getSelectedTabPosition(), num);

                        xrefreshviewProperty.stopRefresh();
                        xrefreshviewProperty.restoreLastRefreshTime(lastRefreshTime);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: after page 1 the first load-more asks for num 2; if that
                        // request errors, loadData lowers num back to 1, so the next attempt asks
                        // for 2 again.
                        num = num + 1;
                        loadData(tablayoutProperty.getSelectedTabPosition(), num);
                    }
                }, 500);
            }
        });
    }

    private void initView() {
        // Position 0 is the pending tab and position 1 the handled tab; these positions are what
        // gets sent as did.
        TabLayout.Tab tab_use = tablayoutProperty.newTab();
        tab_use.setText("待处理");
        tab_use.select();

        TabLayout.Tab tab_old = tablayoutProperty.newTab();
        tab_old.setText("已处理");

        tablayoutProperty.addTab(tab_use);
        tablayoutProperty.addTab(tab_old);
    }

    /**
     * Fetches one page and replaces the whole list with it, building a new adapter each time.
     * ProgressSubscriber is given this activity as its context. A result other than "succ" leaves
     * the list as it was, and onFail does nothing.
     */
    private void initData(int did, int num) {
        Map<String, String> map = new HashMap<>();
        // Credentials come from SPUtil, with "" as the default when a key is absent.
        map.put("phoneno", ((String) SPUtil.get(this, "phoneno", "")));
        map.put("pwd", ((String) SPUtil.get(this, "pwd", "")));
        map.put("xiaoquid", xiaoquid);
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("did", String.valueOf(did));
        map.put("num", String.valueOf(num));

        HttpManager.getService()
                .postApiGetsteffjoblist(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ProgressSubscriber(new SubscriberOnNextListener<ProcessWork>() {
                            @Override
                            public void onNext(ProcessWork processWork) {

                                Log.d(TAG, "onNext: " + processWork.getResult());

                                // Only the exact string "succ" counts as success.
                                if(processWork.getResult().equals("succ")){

                                    mData = processWork.getPostlist();
                                    propertyAdapter = new PropertyAdapter(PropertyWorkActivity.this,mData);
                                    listviewProperty.setAdapter(propertyAdapter);
                                }
                            }

                            @Override
                            public void onFail() {

                            }
                        }, this));
    }

    /**
     * Fetches the next page, appends it to mData and refreshes the adapter. Unlike initData, it
     * uses a plain Subscriber that stops the load-more footer on both completion and error.
     */
    private void loadData(int did, int num) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", ((String) SPUtil.get(this, "phoneno", "")));
        map.put("pwd", ((String) SPUtil.get(this, "pwd", "")));
        map.put("xiaoquid", xiaoquid);
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("did", String.valueOf(did));
        map.put("num", String.valueOf(num));

        HttpManager.getService()
                .postApiGetsteffjoblist(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProcessWork>() {
                    @Override
                    public void onCompleted() {
                        xrefreshviewProperty.stopLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToast.showToast(PropertyWorkActivity.this, getString(R.string.net_error));
                        xrefreshviewProperty.stopLoadMore();
                        // Rolls back the page counter so a retry requests the same page.
                        PropertyWorkActivity.this.num--;
                    }

                    @Override
                    public void onNext(ProcessWork processWork) {
                        if (processWork.getResult().equals("succ")) {
                            for (ProcessWork.PostlistBean post : processWork.getPostlist()) {
                                mData.add(post);
                            }
                            // Creates the adapter if no page has been shown yet; otherwise the
                            // existing adapter picks up the appended rows through
                            // notifyDataSetChanged.
                            if (propertyAdapter == null) {
                                propertyAdapter = new PropertyAdapter(PropertyWorkActivity.this,mData);
                                listviewProperty.setAdapter(propertyAdapter);
                            }
                            propertyAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Public and taking a View, the form Android uses for onClick handlers named in a layout; it
     * only closes this screen.
     */
    public void back(View view){
        finish();
    }
}
