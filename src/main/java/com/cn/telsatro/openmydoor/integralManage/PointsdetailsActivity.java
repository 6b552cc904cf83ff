/*
 * Shows the user's points history as a paged list with pull-to-refresh and pull-up loading.
 * initData sends a page number to integralApiGetintegralrecord on an IO thread and handles the
 * reply on the main thread. A reply for page 1, or any reply that arrives before an adapter
 * exists, replaces the list and adapter; later pages are appended to it. The field num holds the
 * current page: refresh resets it to 1, and load-more increments it before asking. The static
 * lastRefreshTime keeps the refresh timestamp shown by the XRefreshView across instances of this
 * screen in the same process.
 */
package com.cn.telsatro.openmydoor.integralManage;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.CustomerFooter;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.integralManage.bean.IntegralRecord;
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
 * 积分记录
 */

public class PointsdetailsActivity extends BaseActivity {
    CustomerFooter customerFooter;

    @Bind(R.id.xrefreshview_points)
    XRefreshView mXrefreshviewPoints;

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.listview_point)
    ListView listviewPoint;

    /**
     * On page 1 this is replaced by the reply's own list object, and later pages are added to that
     * same list after it has been passed to PointAdapter.
     */
    private List<IntegralRecord.RecordBean> mData = new ArrayList<>();

    PointAdapter pointAdapter;

    /**
     * Current page number, starting at 1.
     */
    int num = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pointsdetails);
        ButterKnife.bind(this);
        title.setText("积分记录");
        initData(num);
        initEvent();
    }


    private void initEvent() {

        customerFooter = new CustomerFooter(this);
        mXrefreshviewPoints.setCustomFooterView(customerFooter);
        mXrefreshviewPoints.setPullRefreshEnable(true);
        mXrefreshviewPoints.setPullLoadEnable(true);
        mXrefreshviewPoints.setAutoLoadMore(false);

        mXrefreshviewPoints.restoreLastRefreshTime(lastRefreshTime);

        mXrefreshviewPoints.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 500 ms delay on the main thread, the page counter is reset and page 1 is
                // requested. stopRefresh runs right after the request starts, not when it returns,
                // because initData only subscribes and then returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        lastRefreshTime = mXrefreshviewPoints.getLastRefreshTime();
                        num = 1;
                        mXrefreshviewPoints.setLoadComplete(false);
                        initData(num);

                        //刷新完成
                        mXrefreshviewPoints.stopRefresh();
                        mXrefreshviewPoints.restoreLastRefreshTime(lastRefreshTime);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                //联网请求后台
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // ++num advances the field first, so after a refresh the first load-more
                        // asks for page 2.
                        initData(++num);

                        mXrefreshviewPoints.stopLoadMore();
                    }
                }, 500);
            }
        });

    }

    /**
     * The parameter num shadows the field of the same name. The callback's page-1 check reads this
     * parameter, so each reply is handled according to the page it requested.
     */
    private void initData(final int num) {

        Map<String, String> map = new HashMap<>();
        map.put("phoneno", String.valueOf(SPUtil.get(this, "phoneno", "")));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("num", String.valueOf(num));

        HttpManager.getService().integralApiGetintegralrecord(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IntegralRecord>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToast.showToast(PointsdetailsActivity.this, getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(IntegralRecord integralRecord) {
                        // Any result other than "succ" shows the same toast as a network failure.
                        if (integralRecord.getResult().equals("succ")) {

                            // An empty page changes nothing, so a refresh that returns no records
                            // leaves the previous entries on screen.
                            if (integralRecord.getRecord().size() > 0) {

                                // pointAdapter is null when no earlier page produced data, for
                                // example when page 1 failed and page 2 then returned records;
                                // such a reply is shown as a fresh list.
                                if(num==1 || pointAdapter == null){
                                    mData = integralRecord.getRecord();
                                    pointAdapter=new PointAdapter(mData,PointsdetailsActivity.this);
                                    listviewPoint.setAdapter(pointAdapter);
                                }else{
                                    for (IntegralRecord.RecordBean record : integralRecord.getRecord()) {
                                        mData.add(record);
                                    }
                                    pointAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            MyToast.showToast(PointsdetailsActivity.this, getString(R.string.net_error));
                        }
                    }
                });

    }

    public void back(View v) {
        finish();
    }
    /**
     * Because the field is static, it starts at 0 in a new process and carries over between
     * openings of this screen.
     */
    public static  long lastRefreshTime;


}
