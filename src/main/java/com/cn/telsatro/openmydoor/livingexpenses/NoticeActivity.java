/*
 * Lists the user's living-expense bills under two tabs, unpaid (status 1) and paid (status 2),
 * fetched from the server's getapplylist call. A tab click sets the status field, marks the
 * matching tab as selected and refetches. onResume also refetches, so the list is reloaded every
 * time the screen comes back to the front. Tapping a row opens either the bill detail screen or
 * the paid-bill screen, depending on status, and passes that row's chargeid taken from mData.
 */
package com.cn.telsatro.openmydoor.livingexpenses;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.livingexpenses.adapter.NoticeAdapter;
import com.cn.telsatro.openmydoor.livingexpenses.bean.Notice;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 生活缴费：未缴费（1）和已缴费（2）的账单
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private TextView tvUnpaid, tvPaid;
    /**
     * The current tab, 1 for unpaid or 2 for paid. It starts on unpaid and is sent as the
     * request's status parameter.
     */
    private int status = 1;
    /**
     * The bills now on screen. Each successful response replaces the whole list, and the
     * item-click handler reads the tapped bill's id from it.
     */
    private List<Notice.PaylistBean> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ((TextView) findViewById(R.id.title)).setText("生活缴费");
        listView = (ListView) findViewById(R.id.notice_listview);
        tvUnpaid = (TextView) findViewById(R.id.tv_unpaid);
        tvPaid = (TextView) findViewById(R.id.tv_paid);
        tvUnpaid.setOnClickListener(this);
        tvPaid.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unpaid bills go to the detail screen, where they can be paid or appealed. Paid
                // bills go to the completed-payment screen. Both screens get the bill id as the
                // "chargeid" extra.
                Intent intent = new Intent(NoticeActivity.this, status == 1 ? NoticeDetailsActivity.class : PaymentCompletedActivity.class);
                intent.putExtra("chargeid", mData.get(position).getChargeid());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on the screens opened from here show up when
        // the user comes back.
        initData();
    }

    @Override
    public void onClick(View v) {
        // Only the paid tab selects 2; any other clicked view, which here can only be the unpaid
        // tab, selects 1.
        status = v.getId() == R.id.tv_paid ? 2 : 1;
        tvUnpaid.setSelected(status == 1);
        tvPaid.setSelected(status == 2);
        initData();
    }

    public void back(View view) {
        finish();
    }

    private void initData() {
        // Copied before the async call, so the adapter is built with the status this request was
        // made for, even if a tab is clicked before the response arrives.
        final int type = status;
        Map<String, String> map = new HashMap<>();
        // Credentials are read from stored preferences with "" as the default and turned into
        // strings with String.valueOf.
        map.put("phoneno", String.valueOf(SPUtil.get(this, "phoneno", "")));
        map.put("pwd", String.valueOf(SPUtil.get(this, "pwd", "")));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("status", String.valueOf(type));
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // where the ListView may be touched. ProgressSubscriber receives this activity as its
        // context.
        HttpManager.getService().getapplylist(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<Notice>() {
                    @Override
                    public void onNext(Notice notice) {
                        // Any result other than "succ" is shown as a network error, and the list
                        // keeps its previous adapter.
                        if (notice.getResult().equals("succ")) {
                            mData = notice.getPaylist();
                            listView.setAdapter(new NoticeAdapter(mData, NoticeActivity.this, type));
                        } else {
                            MyToast.showToast(NoticeActivity.this, getString(R.string.net_error));
                        }
                    }

                    @Override
                    public void onFail() {
                        MyToast.showToast(NoticeActivity.this, getString(R.string.net_error));
                    }
                }, this));
    }
}
