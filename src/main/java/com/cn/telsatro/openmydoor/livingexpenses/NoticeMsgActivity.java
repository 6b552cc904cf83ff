/*
 * Shows the list of payment notices. onCreate loads the layout and binds views, then initData
 * posts the stored phone number, password, app version and the launching intent's did to the
 * server. The reply arrives on the main thread, where its pay list replaces mAData and feeds a new
 * adapter; a failure only shows a network-error toast. Tapping a row opens the detail screen with
 * that row's charge id.
 */
package com.cn.telsatro.openmydoor.livingexpenses;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.livingexpenses.adapter.NoticeMsgAdapter;
import com.cn.telsatro.openmydoor.livingexpenses.bean.NoticeMsg;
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
 * 缴费通知列表
 */

public class NoticeMsgActivity extends BaseActivity {

    @Bind(R.id.notice_msg_listview)
    ListView noticeMsgListview;
    NoticeMsgAdapter mAdapter;
    @Bind(R.id.title)
    TextView title;

    /**
     * Starts empty and is replaced, not appended to, by onNext. The adapter is built on this same
     * list, so a clicked position indexes the entry shown in that row.
     */
    private List<NoticeMsg.PaylistBean> mAData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_msg);
        // Must follow setContentView so the bound ids exist; the title is set only after binding.
        ButterKnife.bind(this);
        title.setText("缴费通知");

        initData();
        initEvent();
    }

    private void initEvent() {
        noticeMsgListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(NoticeMsgActivity.this,NoticeDetailsActivity.class);
                intent.putExtra("chargeid",mAData.get(position).getChargeid());
                startActivity(intent);
            }
        });
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        // Missing credentials fall back to an empty string rather than null.
        map.put("phoneno", (String) SPUtil.get(this, "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(this, "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(this));
        // Null when the launching intent carries no did extra.
        map.put("did", getIntent().getStringExtra("did"));

        HttpManager.getService().getapplypush(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber(new SubscriberOnNextListener<NoticeMsg>() {

            @Override
            public void onNext(NoticeMsg noticeMsg) {
                mAData = noticeMsg.getPaylist();
                mAdapter = new NoticeMsgAdapter(mAData, NoticeMsgActivity.this);
                noticeMsgListview.setAdapter(mAdapter);
            }
            @Override
            public void onFail() {
                MyToast.showToast(NoticeMsgActivity.this, getString(R.string.net_error));
            }
        }
                , this));
    }

    /**
     * Takes a View so it can serve as a click handler; it just closes the screen.
     */
    public void back(View view) {
        finish();
    }
}
