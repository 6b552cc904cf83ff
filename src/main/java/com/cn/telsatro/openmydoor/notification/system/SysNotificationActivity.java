/*
 * Shows a paged list of system notifications from the server, and opens a tapped notification's
 * url in OpenWebActivity. onCreate reads the page number and did from the intent, finds the views,
 * and then loads a page through initData. Pull-to-refresh sets num back to 1 and calls initData,
 * which replaces both the items list and the adapter. Load-more increments num and calls loadData,
 * which appends to the same list the adapter already holds. Both requests send did, phoneno, num
 * and appversion, and handle their responses on the main thread.
 */
package com.cn.telsatro.openmydoor.notification.system;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Activity.OpenWebActivity;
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

public class SysNotificationActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView title;

    private XRefreshView refreshView;
    private ListView loadMoreListView;


    private SysNotificationAdapter adapter;
    /**
     * The adapter holds this list by reference. loadData appends to it in place, while initData
     * swaps in a new list, which is why initData must also build a new adapter.
     */
    private List<SysNotification.SysmsglistBean> items = new ArrayList<>();

    /**
     * Page number sent as the num parameter. It starts at 1 unless the intent supplies one, and it
     * holds the last page requested.
     */
    int num=1;
    String did;

    /**
     * This field is static, so the pull header's last refresh time carries over to a new instance
     * of this activity through restoreLastRefreshTime.
     */
    public static long lastRefreshTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_notification);
        // The bind must come before the next line, because ButterKnife fills title here.
        ButterKnife.bind(this);
        title.setText(getString(R.string.systemNotification));
        if (getIntent().getStringExtra("num")!=null){
            num=Integer.parseInt(getIntent().getStringExtra("num"));
        }

        if (getIntent().getStringExtra("did")!=null){
            did=getIntent().getStringExtra("did");
        }


        // initView must run before initData and before the listener setup below, since both use
        // loadMoreListView and refreshView.
        initView();

        initData(num);



        loadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url=HttpManager.server("https://doorportal.example/portalws/login!seemsginfo.action?phoneno="+SPUtil.get(SysNotificationActivity.this,"phoneno","")+ "&appversion="+ PhoneUtil.getVersion(SysNotificationActivity.this)
                + "&msgid="+items.get(position).getMsgid()+"&dtid=1");

                Intent intent=new Intent(SysNotificationActivity.this, OpenWebActivity.class);
                // The position indexes items directly. No header views are added, so list positions
                // and item indices line up.
                intent.putExtra("url",items.get(position).getUrl());
                intent.putExtra("title",getString(R.string.systemNotification));
                intent.putExtra("name",getString(R.string.back));
                startActivity(intent);

            }
        });

        refreshView.setCustomFooterView(new CustomerFooter(this));
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            //刷新
            @Override
            public void onRefresh() {
                // The request is made after a one-second delay. stopRefresh runs right after the
                // call is made, not when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        num=1;
                        initData(num);
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        refreshView.stopRefresh();
                    }
                }, 1000);
            }

            //加载更多
            @Override
            public void onLoadMore(boolean isSlience) {
                // Example: with num at 2, this load asks for page 3. If the request fails, onError
                // sets num back to 2, so the next load asks for page 3 again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // num is incremented before the request and is rolled back if the request
                        // fails, not if it returns nothing.
                        num++;
                        loadData(num);
                        refreshView.stopLoadMore();
                    }
                }, 1000);
            }
        });
    }



    /**
     * Ends the activity. It is public and takes a View so that it can serve as a click handler.
     */
    public void back(View view){

        finish();
    }

    /**
     * Replaces items with a fresh list when a "succ" response arrives, so a refresh drops every page
     * loaded earlier, and rebuilds the adapter on it. Otherwise the shown list stays.
     */
    private void initData(int num) {


        Map<String, String> options = new HashMap<>();
        options.put("did", did);
        options.put("phoneno", String.valueOf(SPUtil.get(this,"phoneno","")));
        options.put("num",String.valueOf(num));
        options.put("appversion",  PhoneUtil.getVersion(this));
        // subscribeOn runs the request on the io scheduler, and observeOn delivers the callbacks
        // on the main thread, where the list view may be changed.
        HttpManager.getService().getlistforsysmsg(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SysNotification>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SysNotification sysNotification) {
                        if (sysNotification.getResult().equals("succ")) {
                            items = new ArrayList<>();
                            for (int i=0;i<sysNotification.getSysmsglist().size();i++){
                                items.add(sysNotification.getSysmsglist().get(i));
                            }
                            // A new adapter is needed because items now refers to a list that the
                            // old adapter does not hold.
                            adapter = new SysNotificationAdapter(SysNotificationActivity.this, items);
                            loadMoreListView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        }

                    }
                });

    }


    /**
     * Fetches page num and appends its messages to items, or shows a toast when that page is
     * empty. On an empty page num is not rolled back, so each later load asks for the next page
     * number.
     */
    private void loadData(int num) {

        Map<String, String> options = new HashMap<>();
        options.put("did", did);
        options.put("phoneno", String.valueOf(SPUtil.get(this,"phoneno","")));
        options.put("num",String.valueOf(num));
        options.put("appversion",  PhoneUtil.getVersion(this));
        HttpManager.getService().getlistforsysmsg(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SysNotification>() {
                    @Override
                    public void onCompleted() {
                        // stopLoadMore also runs in onLoadMore as soon as the request is made;
                        // this call runs once the response stream completes.
                        refreshView.stopLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        SysNotificationActivity.this.num--;
                    }

                    @Override
                    public void onNext(SysNotification sysNotification) {
                        if (sysNotification.getResult().equals("succ")) {
                            if (sysNotification.getSysmsglist().size()<=0){
                                MyToast.showToast(SysNotificationActivity.this,"没有更多了！");
                            }else {
                                for (int i=0;i<sysNotification.getSysmsglist().size();i++){
                                    items.add(sysNotification.getSysmsglist().get(i));
                                }
                                // the first page may have failed, leaving no adapter yet
                                if (adapter == null) {
                                    adapter = new SysNotificationAdapter(SysNotificationActivity.this, items);
                                    loadMoreListView.setAdapter(adapter);
                                }
                                adapter.notifyDataSetChanged();
                            }

                        }

                    }
                });


    }


    /**
     * Looks up the refresh container and the list it wraps. Both fields are assigned only here.
     */
    private void initView() {
        refreshView = (XRefreshView) findViewById(R.id.swipe_google_and_loadmore_refresh_layout);
        loadMoreListView = (ListView) findViewById(R.id.google_and_loadmore_refresh_listview);
    }


}
