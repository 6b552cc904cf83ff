/*
 * Loads and shows one paid notice. onCreate binds views and passes the intent's chargeid to
 * initData, which posts it as paylistid along with the stored phone number, password and app
 * version. On the main thread, a reply whose result is succ fills the text views and the
 * extra-info list. Any other result leaves the screen blank, and a request failure shows a
 * network-error toast.
 */
package com.cn.telsatro.openmydoor.livingexpenses;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.livingexpenses.adapter.OtherinfoAdapter;
import com.cn.telsatro.openmydoor.livingexpenses.bean.NoticeDetail;
import com.cn.telsatro.openmydoor.util.ListviewUtil;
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
 * 已缴费通知单
 */
public class PaymentCompletedActivity extends BaseActivity {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.jine)
    TextView jine;
    @Bind(R.id.monney)
    TextView monney;
    @Bind(R.id.tv_xiaoquname)
    TextView tvXiaoquname;
    @Bind(R.id.tv_chargetype)
    TextView tvChargetype;
    @Bind(R.id.tv_Payment_cycle)
    TextView tvPaymentCycle;
    @Bind(R.id.tv_roomname)
    TextView tvRoomname;
    @Bind(R.id.tv_remark)
    TextView tvRemark;
    @Bind(R.id.tv_sendtime)
    TextView tvSendtime;
    @Bind(R.id.tv_pay_type)
    TextView tvPayType;
    @Bind(R.id.listview_otherinfo)
    ListView listviewOtherinfo;
    /**
     * Recreated empty at the start of each initData call, then filled from the reply's otherinfo
     * entries.
     */
    private List<NoticeDetail.OtherinfoBean> mData;
    String xiaoquid;
    OtherinfoAdapter otherinfoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_completed);
        ButterKnife.bind(this);
        title.setText("已缴费通知单");

        initData(getIntent().getStringExtra("chargeid"));
    }


    public void back(View view) {
        finish();
    }

    private void initData(String chargeid) {
        mData = new ArrayList<NoticeDetail.OtherinfoBean>();
        Map<String, String> map = new HashMap<>();
        // String.valueOf renders whatever SPUtil returns as text, so a null becomes the four
        // letters null rather than a null map value.
        map.put("phoneno", String.valueOf(SPUtil.get(this, "phoneno", "")));
        map.put("pwd", String.valueOf(SPUtil.get(this, "pwd", "")));
        map.put("appversion", PhoneUtil.getVersion(this));
        // The screen's charge id is sent under the name paylistid; it is null if the intent had no
        // chargeid extra.
        map.put("paylistid", chargeid);
        HttpManager.getService().getapplydetail(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<NoticeDetail>(new SubscriberOnNextListener<NoticeDetail>() {
            @Override
            public void onNext(NoticeDetail noticeDetail) {
                // Only a succ result updates the views; other results are silently ignored.
                if (noticeDetail.getResult().equals("succ")) {
                    // Prefixes the yuan sign, so a monney of 120.00 displays as ¥120.00.
                    monney.setText("¥" + noticeDetail.getMonney());
                    tvChargetype.setText(noticeDetail.getChargetype());
                    // The server's text null is shown as an empty remark rather than as the word
                    // itself.
                    if(noticeDetail.getRemark().equals("null")){
                        tvRemark.setText("");
                    }else {
                        tvRemark.setText(noticeDetail.getRemark());
                    }
                    tvRoomname.setText(noticeDetail.getRoomname());
                    tvSendtime.setText(noticeDetail.getPaytime());
                    tvXiaoquname.setText(noticeDetail.getXiaoquname());
                    tvSendtime.setText(noticeDetail.getSendtime());
                    xiaoquid = noticeDetail.getXiaoquid();
                    tvPaymentCycle.setText(noticeDetail.getTimequantum());
                    // The payment type is a fixed label, not taken from the reply.
                    tvPayType.setText("微信支付");
                    // Copies each extra-info entry into mData so the adapter gets this screen's
                    // own list.
                    for (int i = 0; i < noticeDetail.getOtherinfo().size(); i++) {
                        mData.add(noticeDetail.getOtherinfo().get(i));
                    }
                    otherinfoAdapter=new OtherinfoAdapter(PaymentCompletedActivity.this,mData);
                    listviewOtherinfo.setAdapter(otherinfoAdapter);
                    // Called after setAdapter so the list view already has its items when the
                    // helper is applied.
                    ListviewUtil.setListViewHeightBasedOnChildren(listviewOtherinfo);
                }
            }

            @Override
            public void onFail() {
                MyToast.showToast(PaymentCompletedActivity.this, getString(R.string.net_error));
            }
        }
                , this));
    }
}
