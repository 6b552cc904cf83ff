/*
 * Shows authorization records page by page, with one tab per xiaoqu returned by the server.
 * onCreate sets up the views and initData, which uses the stored phoneno and pwd to fetch the
 * xiaoqu list, builds the tabs and loads page 1 of the first one through initXq. Switching tabs or
 * pulling to refresh resets num to 1 and calls initXq, which replaces the shared data list.
 * Loading more raises num and calls loadXq, which appends through initAdapter. Replies whose id
 * differs from the current xiaoquid are dropped.
 */
package com.cn.telsatro.openmydoor.AuthorizationRecords;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Activity.MainActivity;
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

public class AuthorRecordsActivity extends BaseActivity {

    private DeleteSlideListView mListView;


    /**
     * Id of the xiaoqu whose records are shown; it is set from the first xiaoqu, then from each
     * selected tab.
     */
    private String xiaoquid;
    private XRefreshView refreshView;
    private TabLayout tabLayout;
    private String phoneno;
    private String pwd;
    /**
     * Page number of the last page requested, starting at 1; loadXq steps it back if the request
     * fails.
     */
    private int num = 1;
    /**
     * Backing list of mAdapter; initXq clears and refills it, while initAdapter only appends.
     */
    private List<AuthorRecord.AccreditinfoBean> data = new ArrayList<>();
    AuthorAdapter mAdapter;
    private View tab_line;
    private TextView tv_wjl_author;

    @Bind(R.id.title)
    TextView title;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_records);
        ButterKnife.bind(this);

        title.setText(getString(R.string.AuthorizationRecords));

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        refreshView = (XRefreshView) findViewById(R.id.author_refreshview);
        tab_line = findViewById(R.id.tab_line);
        tv_wjl_author = (TextView) findViewById(R.id.tv_wjl_author);
        initData();

        mListView = (DeleteSlideListView) findViewById(R.id.deleteSlideListView);

        refreshView.setPinnedTime(1000);
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);
        refreshView.setPinnedTime(1000);
        refreshView.setCustomFooterView(new CustomerFooter(AuthorRecordsActivity.this));

        refreshView.setPullRefreshEnable(true);
        refreshView.setAutoRefresh(true);
        // Restores the static lastRefreshTime, so the time shown carries over to later instances
        // in the same process.
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                // The request runs 200 ms later on the main thread. It resets num first, so after
                // pages 1 to 3 (num 3), the next load-more asks for page 2.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        num = 1;
                        initXq(xiaoquid, num);

                        // Saves the refresh time in the static field for the next
                        // restoreLastRefreshTime.
                        lastRefreshTime = refreshView.getLastRefreshTime();
                    }
                }, 200);

            }

            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Raises the field before the request, for example from 2 to 3; loadXq's
                        // onError brings it back to 2, so the next try asks for page 3 again.
                        loadXq(xiaoquid, ++num);
                    }
                }, 200);
            }
        });


        tabLayout.setTabTextColors(getResources().getColor(R.color.font_black), getResources().getColor(R.color.green));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab's content description holds the xiaoqu id set in initData;
                // String.valueOf turns a missing one into "null".
                xiaoquid = String.valueOf(tab.getContentDescription());
                Log.d(TAG, "onTabSelected: " + tab.getContentDescription());

                // A new tab always starts again at page 1.
                num = 1;
                initXq(xiaoquid, num);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // The adapter holds the same list instance that initXq and initAdapter change, so they
        // only need notifyDataSetChanged.
        mAdapter = new AuthorAdapter(data, this);

        mListView.setAdapter(mAdapter);


    }

    private void initData() {

        // Missing values default to "", and the credentials are reused in every later request map.
        phoneno = (String) SPUtil.get(this, "phoneno", "");
        pwd = (String) SPUtil.get(this, "pwd", "");

        Map<String, String> map = new HashMap<>();
        map.put("phoneno", phoneno);        //手机号
        map.put("pwd", pwd);
        map.put("appversion", PhoneUtil.getVersion(this));            //app版本

        HttpManager.getService()
                .getaccreditxq(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Xiaoqu>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToast.showToast(AuthorRecordsActivity.this, getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(Xiaoqu xiaoqu) {
                        // Only a "succ" result changes the screen; any other result leaves the
                        // tabs and list as they were.
                        if (xiaoqu.getResult().equals("succ")) {
                            if (xiaoqu.getXiaoqu().size() > 0) {
                                tabLayout.setVisibility(View.VISIBLE);
                                // With one xiaoqu the tab_line view is shown; with several it is
                                // hidden and the tab indicator is colored instead.
                                if (xiaoqu.getXiaoqu().size() == 1) {

                                    TabLayout.Tab tab = tabLayout.newTab();
                                    tab.setText(xiaoqu.getXiaoqu().get(0).getXiaoquname());
                                    tab.setContentDescription(xiaoqu.getXiaoqu().get(0).getXiaoquid());
                                    tabLayout.addTab(tab);
                                    // The layout's own content description ends up holding an
                                    // xiaoqu id: the only one here, or the last one added in the
                                    // loop below.
                                    tabLayout.setContentDescription(xiaoqu.getXiaoqu().get(0).getXiaoquid());
                                    tab_line.setVisibility(View.VISIBLE);
                                } else {
                                    tab_line.setVisibility(View.GONE);
                                    tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#00b47f"));
                                    for (int i = 0; i < xiaoqu.getXiaoqu().size(); i++) {
                                        TabLayout.Tab tab = tabLayout.newTab();
                                        tab.setText(xiaoqu.getXiaoqu().get(i).getXiaoquname());
                                        tab.setContentDescription(xiaoqu.getXiaoqu().get(i).getXiaoquid());
                                        tabLayout.setContentDescription(xiaoqu.getXiaoqu().get(i).getXiaoquid());
                                        tabLayout.addTab(tab);

                                    }
                                }

                                // The first xiaoqu becomes the current one, so its page is what
                                // initXq loads and what onNext accepts.
                                xiaoquid = xiaoqu.getXiaoqu().get(0).getXiaoquid();

                                // Uses the current num, which is 1 unless a load-more has already
                                // run.
                                initXq(xiaoquid, num);
                            } else {
                                // No xiaoqu at all: hide the tabs and show the empty-records text
                                // instead.
                                tab_line.setVisibility(View.GONE);
                                tabLayout.setVisibility(View.GONE);
                                tv_wjl_author.setVisibility(View.VISIBLE);
                            }

                        }


                    }
                });


    }

    private void initXq(String id, int num) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", phoneno);        //手机号
        map.put("pwd", pwd);
        // A null id is sent as an empty string, while the onNext check compares
        // String.valueOf(id).
        map.put("id", id == null ? "" : id);        //小区编号
        map.put("num", String.valueOf(num)); //记录页数
        map.put("appversion", PhoneUtil.getVersion(this));            //app版本

        HttpManager.getService()
                .getaccreditinfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AuthorRecord>() {
                    @Override
                    public void onCompleted() {
                        refreshView.stopRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshView.stopRefresh();
                        MyToast.showToast(AuthorRecordsActivity.this, getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(AuthorRecord authorRecord) {
                        // A reply for a tab (or the early empty id) no longer chosen is dropped.
                        if (!String.valueOf(id).equals(String.valueOf(xiaoquid))) {
                            return;
                        }
                        // Clearing runs before the result check, so a reply other than "succ"
                        // still empties the list before the adapter is notified.
                        data.clear();
                        if (authorRecord.getResult().equals("succ")) {
                            // An empty first page shows the empty-records text and leaves the list
                            // empty.
                            if (authorRecord.getAccreditinfo().size() <= 0) {
                                tv_wjl_author.setVisibility(View.VISIBLE);
                            } else {
                                tv_wjl_author.setVisibility(View.GONE);
                                for (int i = 0; i < authorRecord.getAccreditinfo().size(); i++) {
                                    AuthorRecord.AccreditinfoBean bean = authorRecord.getAccreditinfo().get(i);
                                    data.add(bean);
                                }
                            }
                            mListView.setAdapter(mAdapter);

                            Log.d(TAG, "initAdapter: 2  " + data.size());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }


                    }
                });
    }

    /**
     * Static, so it is shared by every instance of this activity.
     */
    public static long lastRefreshTime;

    /**
     * Requests page num and appends it through initAdapter. The footer is closed in onCompleted,
     * or in onError, which also steps num back to the last page loaded.
     */
    private void loadXq(String id, int num) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", phoneno);        //手机号
        map.put("pwd", pwd);
        map.put("id", id == null ? "" : id);        //小区编号
        map.put("num", String.valueOf(num)); //记录页数
        map.put("appversion", PhoneUtil.getVersion(this));            //app版本

        HttpManager.getService()
                .getaccreditinfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AuthorRecord>() {
                    @Override
                    public void onCompleted() {
                        refreshView.stopLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshView.stopLoadMore();
                        // Needs the outer this because the parameter num hides the field.
                        AuthorRecordsActivity.this.num--;
                        MyToast.showToast(AuthorRecordsActivity.this, getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(AuthorRecord authorRecord) {
                        // Same stale-reply check as in initXq; a dropped page still leaves num
                        // advanced.
                        if (!String.valueOf(id).equals(String.valueOf(xiaoquid))) {
                            return;
                        }
                        initAdapter(authorRecord);
                        // Runs after initAdapter, so an empty extra page ends with the
                        // empty-records text hidden and the rows already loaded still shown.
                        tv_wjl_author.setVisibility(View.GONE);
                    }
                });
    }

    private static final String TAG = "AuthorRecordsActivity";

    /**
     * Appends the page's records to data without clearing it; a result other than "succ" changes
     * nothing.
     */
    private void initAdapter(AuthorRecord authorRecord) {
        Log.d(TAG, "initAdapter: 1   " + data.size());
        if (authorRecord.getResult().equals("succ")) {
            if (authorRecord.getAccreditinfo().size() <= 0) {
                tv_wjl_author.setVisibility(View.VISIBLE);
            } else {
                tv_wjl_author.setVisibility(View.GONE);
                for (int i = 0; i < authorRecord.getAccreditinfo().size(); i++) {
                    AuthorRecord.AccreditinfoBean bean = authorRecord.getAccreditinfo().get(i);
                    data.add(bean);
                }
            }

            Log.d(TAG, "initAdapter: 2  " + data.size());
            mAdapter.notifyDataSetChanged();
        }
    }


    public void back(View view) {
        getBack();
    }

    /**
     * With no "from" extra the activity just finishes; with "author" it opens MainActivity first;
     * any other value leaves it open.
     */
    public void getBack() {
        String from = getIntent().getStringExtra("from");
        if (from == null) {
            this.finish();
        } else {
            if (from.equals("author")) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                this.finish();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through getBack, and the event is then still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击了返回键
            getBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
