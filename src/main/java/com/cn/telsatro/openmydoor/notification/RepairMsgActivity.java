/*
 * Lists the user's repair notifications from ApiRepair.apiFindRepairMsgs, using the stored phone
 * number and a page number. onCreate binds the views, then runs initView, initData and initEvent.
 * initData replaces the list with page 1, both on start and on pull-to-refresh, while loadData
 * appends the next page on pull-up. Both share the page field, which steps back when a load-more
 * fails or returns nothing.
 */
package com.cn.telsatro.openmydoor.notification;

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
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.CustomerFooter;
import com.cn.telsatro.openmydoor.http.work.ApiRepair;
import com.cn.telsatro.openmydoor.http.work.Net;
import com.cn.telsatro.openmydoor.notification.adapter.RepairMsgAdapter;
import com.cn.telsatro.openmydoor.notification.entity.RepairMsg;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 报修通知
 */
public class RepairMsgActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.notice_msg_listview)
    ListView mListview;
    @Bind(R.id.refreshview)
    XRefreshView mRefreshview;
    /**
     * initData replaces this with the response's list and loadData appends to it, so after a
     * refresh the adapter holds the server's list object.
     */
    private List<RepairMsg.DataBean> mList = new ArrayList<>();
    /**
     * Page number sent as "page"; initData resets it to 1.
     */
    private int page = 1;
    RepairMsgAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_msg);
        // Binding must come before initView and initEvent, which use the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        mRefreshview.setCustomFooterView(new CustomerFooter(this));
        mRefreshview.setPullRefreshEnable(true);
        mRefreshview.setPullLoadEnable(true);
        mRefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // stopRefresh runs right after the request is sent, not when its reply
                        // arrives. The same holds for stopLoadMore below.
                        initData();
                        mRefreshview.stopRefresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                        mRefreshview.stopLoadMore();
                    }
                }, 500);
            }
        });

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private void initData() {
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(this, "phoneno", ""));
        map.put("page", String.valueOf(page));
        Net.getRetrofit().create(ApiRepair.class)
                .apiFindRepairMsgs(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RepairMsg>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RepairMsg repairMsg) {
                        // Code "0" counts as success; any other code shows the server's codeMsg.
                        if ("0".equals(repairMsg.getCode())) {
                            mList = repairMsg.getData();
                            mAdapter = new RepairMsgAdapter(mList, RepairMsgActivity.this);
                            // A fresh adapter is set over the new list on each successful refresh.
                            mListview.setAdapter(mAdapter);
                        } else {
                            MyToast.showToast(RepairMsgActivity.this, repairMsg.getCodeMsg());
                        }
                    }
                });
    }

    private void loadData() {
        // Advances the page before the request, for example from 1 to 2. onError and an empty
        // reply step it back, so the next pull repeats that page.
        page = ++page;
        HashMap<String, String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(this, "phoneno", ""));
        map.put("page", String.valueOf(page));
        Net.getRetrofit().create(ApiRepair.class)
                .apiFindRepairMsgs(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RepairMsg>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        page = --page;
                    }

                    @Override
                    public void onNext(RepairMsg repairMsg) {
                        if ("0".equals(repairMsg.getCode())) {
                            if (repairMsg.getData().size() > 0) {
                                for (int i = 0; i < repairMsg.getData().size(); i++) {
                                    mList.add(repairMsg.getData().get(i));
                                }
                                // If no first load has succeeded yet, there is no adapter, so one
                                // is created over mList here.
                                if (mAdapter == null) {
                                    mAdapter = new RepairMsgAdapter(mList, RepairMsgActivity.this);
                                    mListview.setAdapter(mAdapter);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                page = --page;
                            }
                        } else {
                            MyToast.showToast(RepairMsgActivity.this, repairMsg.getCodeMsg());
                        }
                    }
                });
    }

    private void initView() {
        mTitle.setText("报修通知");
    }

    /**
     * Finishes the activity. It is public and takes a View so a layout can name it as an onClick
     * handler.
     */
    public void back(View view) {
        finish();
    }
}
