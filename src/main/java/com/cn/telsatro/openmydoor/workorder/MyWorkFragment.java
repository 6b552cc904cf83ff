/*
 * Shows the user's repair orders in a pull-to-refresh list that is filled page by page from the
 * repair API, and lets the user start a new repair request or open one order's details. Each
 * onResume sets the listeners in initEvent, then reloads page 1 through initData. A pull-down runs
 * initData again after a short delay, and a pull-up runs loadData, which appends the next page.
 * The row list, its adapter and the page counter are shared by all of these callbacks, and every
 * request is held in mSubscriptions until the view is destroyed. lazyLoad shows a one-time guide
 * pointing at the repair button.
 */
package com.cn.telsatro.openmydoor.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.Fragment.LazyFragment;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.CustomerFooter;
import com.cn.telsatro.openmydoor.guiehelper.GuideHelper;
import com.cn.telsatro.openmydoor.http.work.ApiRepair;
import com.cn.telsatro.openmydoor.http.work.Net;
import com.cn.telsatro.openmydoor.http.work.Repairs;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.workorder.adapter.WorkAdapter;
import com.cn.telsatro.openmydoor.workorder.entity.RepairLargerType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyWorkFragment extends LazyFragment {

    @Bind(R.id.listView)
    ListView mListView;
    @Bind(R.id.xrefreshview_post)
    XRefreshView mXrefreshviewPost;
    @Bind(R.id.btn_baoxiu)
    ImageButton mBtnBaoxiu;

    /**
     * Rows behind the list. initData replaces it with page 1 and loadData appends later pages to
     * it. Item clicks read from it by position.
     */
    private List<Repairs.DataBean> mMyWorkList;
    private WorkAdapter mWorkAdapter;
    /**
     * Static, so the last pull-refresh time outlives this fragment instance and is put back into
     * the refresh view each time initEvent runs.
     */
    public static long lastRefreshTime;
    /**
     * Number of the last page asked for. initData resets it to 1, and loadData raises it by one
     * and lowers it again when a load brings nothing.
     */
    private int page = 1;
    /**
     * The requests still waiting for a reply; their replies write to the bound views, so they are
     * dropped when the view is destroyed.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_work, container, false);
        // Must run before anything touches the bound fields, because initEvent in onResume uses
        // all three of them.
        ButterKnife.bind(this, view);
        // Starts empty, so a load-more reply that arrives before the first page simply appends to
        // it.
        mMyWorkList = new ArrayList<>();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the listeners are set again and page 1 is fetched again each
        // time the fragment comes back, for example after returning from RepairDetailActivity.
        initEvent();
        initData();
    }

    private void initEvent() {
        mXrefreshviewPost.setCustomFooterView(new CustomerFooter(getActivity()));
        mXrefreshviewPost.setPullRefreshEnable(true);
        mXrefreshviewPost.setPullLoadEnable(true);
        // Shows the refresh time kept in the static field, so a new instance shows the same value
        // as the previous one.
        mXrefreshviewPost.restoreLastRefreshTime(lastRefreshTime);
        mXrefreshviewPost.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 500 ms on the current thread's looper before reloading, so the pull
                // animation shows briefly even when the reply is fast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The time is saved into the static field first, then put back after
                        // initData is started, so the refresh header keeps that value.
                        lastRefreshTime = mXrefreshviewPost.getLastRefreshTime();
                        mXrefreshviewPost.setLoadComplete(false);
                        initData();
                        mXrefreshviewPost.restoreLastRefreshTime(lastRefreshTime);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Same 500 ms delay before the next page is requested.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 500);
            }

        });

        //点击报修
        mBtnBaoxiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                // Every value is read from stored preferences with an empty default. The phone
                // number goes through String.valueOf, while the other values are cast to String.
                map.put("phoneno", String.valueOf(SPUtil.get(getActivity(), "phoneno", "")));
                map.put("appversion", PhoneUtil.getVersion(getActivity()));
                map.put("userid", (String) SPUtil.get(getActivity(), "userId", ""));
                map.put("communityid", (String) SPUtil.get(getActivity(), "communityId", ""));


                mSubscriptions.add(Net.getRetrofit().create(ApiRepair.class).apiRepairLargerType(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<RepairLargerType>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(RepairLargerType repairLargerType) {
                                // Only code "0" opens the window of repair types. Any other code
                                // shows the server's message as a toast, and errors are dropped
                                // without feedback.
                                if ("0".equals(repairLargerType.getCode())) {
                                    showMoreWindow(getView(), repairLargerType.getData());
                                } else {
                                    MyToast.showToast(getActivity(), repairLargerType.getCodeMsg());
                                }
                            }
                        }));

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // RepairDetailActivity reads "repairId" for its cancel request and "type" to
                // decide whether its cancel button shows; it shows only when "type" is "0".
                Intent intent = new Intent(getActivity(), RepairDetailActivity.class);
                intent.putExtra("repairId", mMyWorkList.get(position).getId());
                intent.putExtra("type", mMyWorkList.get(position).getRepairState());
                startActivity(intent);
            }
        });

    }

    private void loadData() {
        // The page is advanced before the request and steps back if the request fails. For example,
        // page 2 becomes 3 and page 3 is requested.
        page += 1;
        final HashMap<String, String> map = new HashMap<>();
        map.put("phoneno", String.valueOf(SPUtil.get(getActivity(), "phoneno", "")));
        map.put("page", String.valueOf(page));

        mSubscriptions.add(Net.getRetrofit().create(ApiRepair.class).apiRepairs(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Repairs>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        page -= 1;
                        mXrefreshviewPost.stopLoadMore();
                    }

                    @Override
                    public void onNext(Repairs repairs) {
                        if ("0".equals(repairs.getCode())) {
                            // Rows are appended one by one to the list the adapter shows, then a
                            // single notifyDataSetChanged redraws it.
                            if (repairs.getData().size() > 0) {
                                for (int i = 0; i < repairs.getData().size(); i++) {
                                    mMyWorkList.add(repairs.getData().get(i));
                                }
                                // Created here as initData does when no first page has come in.
                                if (mWorkAdapter == null) {
                                    mWorkAdapter = new WorkAdapter(mMyWorkList, getActivity());
                                    mListView.setAdapter(mWorkAdapter);
                                }
                                mWorkAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page steps the counter back, so the next pull-up asks
                                // for the same page again. For example, if page 3 is empty, page
                                // returns to 2 and the next load asks for 3 again.
                                page -= 1;
                            }
                        } else {
                            page -= 1;
                        }
                        // Runs after both success and non-"0" codes, so the footer always leaves
                        // its loading state once a reply arrives.
                        mXrefreshviewPost.stopLoadMore();
                    }
                }));
    }

    private void initData() {

        // Reset before the request, so the next loadData asks for page 2 whatever had been loaded
        // before.
        page = 1;
        final HashMap<String, String> map = new HashMap<>();
        map.put("phoneno", String.valueOf(SPUtil.get(getActivity(), "phoneno", "")));
        map.put("page", String.valueOf(page));

        mSubscriptions.add(Net.getRetrofit().create(ApiRepair.class).apiRepairs(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Repairs>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mXrefreshviewPost.stopRefresh();
                    }

                    @Override
                    public void onNext(Repairs repairs) {
                        if ("0".equals(repairs.getCode())) {
                            // The list and the adapter are both replaced, so any pages appended by
                            // loadData are dropped on refresh.
                            mMyWorkList = repairs.getData();
                            mWorkAdapter = new WorkAdapter(mMyWorkList, getActivity());
                            mListView.setAdapter(mWorkAdapter);
                        }
                        // Called for every reply code. On a non-"0" code the previous list stays
                        // on screen.
                        mXrefreshviewPost.stopRefresh();
                    }
                }));
    }

    /**
     * 显示弹出框并做出相应动作
     */
    private void showMoreWindow(View view, List<RepairLargerType.DataBean> typesBeanList) {
        // Null type data only logs, and no window opens.
        if (typesBeanList == null) {
            Log.d("ContentValues", "showMoreWindow: null");
        } else {
            MyWorkWindow mMoreWindow = new MyWorkWindow(getActivity(),typesBeanList);
            mMoreWindow.init();
            mMoreWindow.showMoreWindow(view, 100);
            Log.d("ContentValues", "showMoreWindow: ");
        }
    }

    @Override
    protected void lazyLoad() {
        // The guide shows only while the stored flag is "false" or still the empty default, so
        // once it is set to "true" the guide never comes back.
        if ("false".equals(SPUtil.get(getActivity(), "tianjia_baoxiu_guide", "")) || "".equals(SPUtil.get(getActivity(), "tianjia_baoxiu_guide", ""))) {
            showOneTips();
        }
    }

    private void showOneTips() {
        GuideHelper guideHelper = new GuideHelper(getActivity());
        GuideHelper.TipData tipData1 = new GuideHelper.TipData(R.drawable.tianjia_baoxiu_guide, new View[]{mBtnBaoxiu});
        tipData1.setLocation(0, 0, 0);
        guideHelper.addPage(new GuideHelper.TipData[]{tipData1});
        tipData1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.put(getActivity(), "tianjia_baoxiu_guide", "true");
            }
        });
        // The flag is stored as "true" before the guide shows, so the guide appears once even if
        // the user never taps the tip.
        SPUtil.put(getActivity(), "tianjia_baoxiu_guide", "true");
        guideHelper.show();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, so this fragment never reports a key as handled.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending requests and releases the bound view references when the view is
        // destroyed.
        mSubscriptions.clear();
        ButterKnife.unbind(this);
    }
}
