/*
 * Shows door-opening notifications as a day-headed list with pull-to-refresh and load-more.
 * initData clears the list and fetches one page, then sets a fresh MyAdapter over the shared data
 * list. loadData fetches a further page and appends to that same list. Both send did, the stored
 * phone number, the page number and the app version, run the request on the IO scheduler and
 * handle the result on the main thread. num is the page counter shared by both paths: refresh
 * resets it to 1, and load-more raises it before each request.
 */
package com.cn.telsatro.openmydoor.notification.open;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.Activity.BaseActivity;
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

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class OpenNotificationActivity extends BaseActivity {


    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.open_notification_refreshView)
    XRefreshView refreshView;

    /**
     * Static, so the value outlives this activity instance within the process. It is restored into
     * the refresh view in onCreate and updated after each delayed refresh.
     */
    public static long lastRefreshTime;
    MyAdapter adapter;
    List<ItemEntity> data = new ArrayList<>();
    /**
     * Start page, which an intent extra "num" can replace. A non-numeric extra makes parseInt
     * throw.
     */
    int num = 1;//开门消息页码
    /**
     * Stays null unless the intent supplies it, and it is sent as is in the request parameters.
     */
    String did;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_notification);
        ButterKnife.bind(this);
        title.setText(getString(R.string.OpenNotice));
        if (getIntent().getStringExtra("num") != null) {
            num = Integer.parseInt(getIntent().getStringExtra("num"));
        }
        if (getIntent().getStringExtra("did")!=null){
            did=   getIntent().getStringExtra("did");
        }
        // Must be assigned before any response arrives, because both onNext handlers call
        // setAdapter on it.
        pinnedHeaderListView = (StickyListHeadersListView) findViewById(R.id.pinned_listview);
        initData(num);
        refreshView.setCustomFooterView(new CustomerFooter(this));
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                num = 1;
                // The refresh request starts after a 1000 ms delay on a Handler of the main
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        num = 1;
                        initData(num);
                        lastRefreshTime = refreshView.getLastRefreshTime();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    // The page is incremented before the request and stepped back if the request
                    // fails. stopLoadMore runs right away, not when the response arrives.
                    loadData(++num);
                        refreshView.stopLoadMore();
                    }
                }, 1000);

            }
        });
    }


    public void back(View view) {
        finish();
    }

    private StickyListHeadersListView pinnedHeaderListView;

    /**
     * 重新加载开门消息列表
     */
    private void initData(int num) {
        // Clearing the shared list and notifying the current adapter empties the screen at once,
        // before the new page arrives.
        data.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        Map<String, String> params = new HashMap<>();
        params.put("did", did);
        params.put("phoneno", String.valueOf(SPUtil.get(this, "phoneno", "")));
        params.put("num", String.valueOf(num));
        params.put("appversion", PhoneUtil.getVersion(this));
        HttpManager.getService().getlistforopendoor(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OpenNotification>() {
                    @Override
                    public void onCompleted() {
                        // The refresh indicator is stopped here, on completion, and on an error.
                        refreshView.stopRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshView.stopRefresh();

                    }

                    @Override
                    public void onNext(OpenNotification openNotification) {

                        // Flattens days into rows in server order. For example, day d1 with 2
                        // records and day d2 with 1 record give three rows titled d1, d1, d2.
                        for (int i = 0; i < openNotification.getOpendoorlist().size(); ++i) {
                            for (int j = 0; j < openNotification.getOpendoorlist().get(i).getList().size(); ++j) {
                                ItemEntity itemEntity = new ItemEntity(openNotification.getOpendoorlist().get(i).getDay(), openNotification.getOpendoorlist().get(i).getList().get(j));
                                data.add(itemEntity);
                            }
                        }
                        // A new adapter is created on every refresh response, always over the same
                        // data list.
                        adapter = new MyAdapter(OpenNotificationActivity.this, data);
                        pinnedHeaderListView.setAdapter(adapter);
                    }
                });

    }

    /**
     * Pairs a record with its day title, so the flat list still carries the grouping key that
     * MyAdapter hashes for header ids.
     */
    class ItemEntity {
        public ItemEntity(String pTitle, OpenNotification.OpendoorlistBean.ListBean pContent) {
            this.mTitle = pTitle;
            this.mContent = pContent;
        }

        private String mTitle;
        private OpenNotification.OpendoorlistBean.ListBean mContent;

        public String getTitle() {
            return mTitle;
        }

        public OpenNotification.OpendoorlistBean.ListBean getContent() {
            return mContent;
        }

    }

    /**
     * Appends a page to data. Sets the adapter if no initData response has set it yet.
     */
    private void loadData(int num){

        Map<String, String> params = new HashMap<>();
        params.put("did", did);
        params.put("phoneno", String.valueOf(SPUtil.get(this, "phoneno", "")));
        params.put("num", String.valueOf(num));
        params.put("appversion", PhoneUtil.getVersion(this));
        HttpManager.getService().getlistforopendoor(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OpenNotification>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the ++num from onLoadMore, so the next load-more asks for the
                        // same page again.
                        OpenNotificationActivity.this.num--;

                    }

                    @Override
                    public void onNext(OpenNotification openNotification) {
                        // On an empty page only a toast is shown; num is not stepped back, so the
                        // next load-more requests the following page.
                        if (openNotification.getOpendoorlist().size() <= 0){
                            MyToast.showToast(OpenNotificationActivity.this,"没有更多了！");
                        }else {

                            for (int i = 0; i < openNotification.getOpendoorlist().size(); ++i) {
                                for (int j = 0; j < openNotification.getOpendoorlist().get(i).getList().size(); ++j) {
                                    ItemEntity itemEntity = new ItemEntity(openNotification.getOpendoorlist().get(i).getDay(), openNotification.getOpendoorlist().get(i).getList().get(j));
                                    data.add(itemEntity);
                                }
                            }
                        }
                        // The adapter is still null when load-more completes before any initData
                        // response.
                        if (adapter == null) {
                            adapter = new MyAdapter(OpenNotificationActivity.this, data);
                            pinnedHeaderListView.setAdapter(adapter);
                        }
                        // Runs even when nothing was appended, which simply redraws the same rows.
                        adapter.notifyDataSetChanged();
                        }
                });
    }

}
