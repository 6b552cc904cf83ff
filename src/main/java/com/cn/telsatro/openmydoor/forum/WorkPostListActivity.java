/*
 * Shows a community's work posts in a pull-to-refresh list. Page 1 loads when the screen opens and
 * on each pull-down, and pull-up appends later pages. initData replaces mData and the adapter with
 * a fresh first page, while loadData appends into the same mData and reuses the adapter, so row
 * taps always index the list on screen. num tracks the last page requested and is moved back when
 * a later page fails. The read-only search field opens SearchWorkPostActivity with the same
 * community id.
 */
package com.cn.telsatro.openmydoor.forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.CustomerFooter;
import com.cn.telsatro.openmydoor.forum.adapter.WorkPostAdapter;
import com.cn.telsatro.openmydoor.forum.bean.WorkPost;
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

public class WorkPostListActivity extends BaseActivity {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.listview_work)
    ListView listviewWork;
    @Bind(R.id.xrefreshview_work)
    XRefreshView xrefreshviewWork;
    private List<WorkPost.PostlistBean> mData = new ArrayList<>();
    private WorkPostAdapter workPostAdapter;
    /**
     * Last page requested: 1 after opening or refreshing, raised by one on each load-more.
     */
    private int num = 1;
    private String xiaoquid;
    /**
     * Passed to the refresh view to show the last refresh time; being static, it is shared by
     * every instance of this screen.
     */
    public static long lastRefreshTime;
    @Bind(R.id.search_et_input)
    EditText searchEtInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_post_list);
        ButterKnife.bind(this);
        title.setText("工单贴");
        xiaoquid = getIntent().getStringExtra("xiaoquid");
        initData(num);
        initEvent();
    }

    private void initEvent() {
        // With TYPE_NULL the soft keyboard does not open for this field, so a tap only reaches
        // onClick and the search screen.
        searchEtInput.setInputType(InputType.TYPE_NULL);
        xrefreshviewWork.setCustomFooterView(new CustomerFooter(this));
        xrefreshviewWork.setPullRefreshEnable(true);
        xrefreshviewWork.setPullLoadEnable(true);
        // Loading more waits for an explicit pull-up and does not start on its own at the end of
        // the list.
        xrefreshviewWork.setAutoLoadMore(false);
        xrefreshviewWork.restoreLastRefreshTime(lastRefreshTime);
        xrefreshviewWork.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh work starts after 500 ms. stopRefresh is called as soon as the
                // request is sent, so the refresh indicator closes before the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        num = 1;
                        initData(num);
                        xrefreshviewWork.stopRefresh();
                        xrefreshviewWork.restoreLastRefreshTime(lastRefreshTime);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: after opening, num is 1, so the first pull-up asks for page 2
                        // and the next for page 3. If page 3 fails, onError sets num back to 2,
                        // and the next pull-up asks for page 3 again.
                        num = num + 1;
                        loadData(num);
                    }
                }, 500);
            }
        });
        listviewWork.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!xiaoquid.equals("") && mData.size() != 0) {
                    Intent intent = new Intent(WorkPostListActivity.this, WorkPostDetailActivity.class);
                    intent.putExtra("xiaoquid", xiaoquid);
                    intent.putExtra("postid", mData.get(position).getPostid());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Fetches one more page with an empty search term and appends its posts to the shared mData.
     */
    private void loadData(int num) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(this, "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(this, "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("xiaoquid", xiaoquid);
        map.put("num", String.valueOf(num));
        map.put("search", "");
        HttpManager.getService().postApiGetpostjoblist(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WorkPost>() {
                    @Override
                    public void onCompleted() {
                        // The load-more footer is stopped here on success and in onError on
                        // failure, because a stream ends with only one of the two.
                        xrefreshviewWork.stopLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToast.showToast(WorkPostListActivity.this, getString(R.string.net_error));
                        xrefreshviewWork.stopLoadMore();
                        WorkPostListActivity.this.num--;
                    }

                    @Override
                    public void onNext(WorkPost workPost) {
                        // A result other than "succ" adds nothing and shows no message, and num
                        // keeps its raised value.
                        if (workPost.getResult().equals("succ")) {
                            for (WorkPost.PostlistBean p : workPost.getPostlist()) {
                                mData.add(p);
                            }
                            // The adapter is created here only when initData has not yet set one;
                            // otherwise the existing adapter already wraps mData and only needs
                            // notifying.
                            if (workPostAdapter == null) {
                                workPostAdapter = new WorkPostAdapter(WorkPostListActivity.this, mData);
                                listviewWork.setAdapter(workPostAdapter);
                            }
                            workPostAdapter.notifyDataSetChanged();
                        }
                    }
                });


    }

    /**
     * Fetches page 1 through ProgressSubscriber. On success, mData is replaced by the new list and
     * a new adapter is set, which drops every page added by earlier pull-ups.
     */
    private void initData(int num) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(this, "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(this, "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("xiaoquid", xiaoquid);
        map.put("num", String.valueOf(num));
        map.put("search", "");
        HttpManager.getService().postApiGetpostjoblist(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<WorkPost>() {
                    @Override
                    public void onNext(WorkPost workPost) {
                        if (workPost.getResult().equals("succ")) {
                            mData = workPost.getPostlist();
                            workPostAdapter = new WorkPostAdapter(WorkPostListActivity.this, mData);
                            listviewWork.setAdapter(workPostAdapter);

                        }
                    }

                    @Override
                    public void onFail() {
                        // On failure the list keeps whatever it showed before.
                        MyToast.showToast(WorkPostListActivity.this, getString(R.string.net_error));
                    }
                }, this));


    }

    /**
     * Closes this screen.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Opens the search screen for the same community id this list was started with.
     */
    @OnClick(R.id.search_et_input)
    public void onClick() {
        Intent intent=new Intent(this,SearchWorkPostActivity.class);
        intent.putExtra("xiaoquid",xiaoquid);
        startActivity(intent);
    }
}
