/*
 * Shows one bill's details, loaded by getapplydetail with the chargeid received from the bill
 * list, and offers two actions. The appeal button opens AppealActivity for this bill. The pay
 * button asks the server to create a payment order (wuyecreatepayorder), stores the order's ids in
 * preferences and starts WeChat payment through PayOrderActivity.wxPay. Details are reloaded in
 * onResume, so returning from payment or appeal refreshes the state text, the extra lines and
 * whether the pay button is visible.
 */
package com.cn.telsatro.openmydoor.livingexpenses;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Pay.PayOrderActivity;
import com.cn.telsatro.openmydoor.Pay.bean.Order;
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

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 缴费通知单：账单详情，微信缴费或申诉
 */
public class NoticeDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The bill id from the launching intent's "chargeid" extra. It is sent as paylistid when
     * loading, as chargeid when creating the order, and as postid to the appeal screen.
     */
    private String chargeid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_details);
        ((TextView) findViewById(R.id.title)).setText("缴费通知单");
        chargeid = getIntent().getStringExtra("chargeid");
        findViewById(R.id.btn_pay).setOnClickListener(this);
        findViewById(R.id.btn_appeal).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    public void back(View view) {
        finish();
    }

    /**
     * Fills the TextView with the given id. Both a null value and the literal text "null" are
     * shown as an empty string, so either form of a missing field leaves the view blank.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text == null || text.equals("null") ? "" : text);
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", String.valueOf(SPUtil.get(this, "phoneno", "")));
        map.put("pwd", String.valueOf(SPUtil.get(this, "pwd", "")));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("paylistid", chargeid);
        HttpManager.getService().getapplydetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<NoticeDetail>() {
                    @Override
                    public void onNext(NoticeDetail detail) {
                        if (detail.getResult().equals("succ")) {
                            setText(R.id.monney, "¥" + detail.getMonney());
                            setText(R.id.tv_xiaoquname, detail.getXiaoquname());
                            setText(R.id.tv_chargetype, detail.getChargetype());
                            setText(R.id.tv_Payment_cycle, detail.getTimequantum());
                            setText(R.id.tv_roomname, detail.getRoomname());
                            setText(R.id.tv_remark, detail.getRemark());
                            setText(R.id.tv_sendtime, detail.getSendtime());
                            setText(R.id.tv_state, detail.getStates());
                            // The pay button shows only when status is exactly "1". Any other or
                            // missing status sets it to GONE, so it also gives up its space in the
                            // layout.
                            findViewById(R.id.btn_pay).setVisibility("1".equals(detail.getStatus()) ? View.VISIBLE : View.GONE);
                            ListView listView = (ListView) findViewById(R.id.listview_otherinfo);
                            listView.setAdapter(new OtherinfoAdapter(NoticeDetailsActivity.this, detail.getOtherinfo()));
                            // Runs after setAdapter so the list height is computed from the new
                            // rows.
                            ListviewUtil.setListViewHeightBasedOnChildren(listView);
                        } else {
                            MyToast.showToast(NoticeDetailsActivity.this, getString(R.string.net_error));
                        }
                    }

                    @Override
                    public void onFail() {
                        MyToast.showToast(NoticeDetailsActivity.this, getString(R.string.net_error));
                    }
                }, this));
    }

    @Override
    public void onClick(View v) {
        // An appeal needs no request. It hands AppealActivity the kind "pay", the title and this
        // bill's id, then returns so the payment path below is skipped.
        if (v.getId() == R.id.btn_appeal) {
            Intent intent = new Intent(this, AppealActivity.class);
            intent.putExtra("type", "pay");
            intent.putExtra("title", "申诉");
            intent.putExtra("postid", chargeid);
            startActivity(intent);
            return;
        }
        // Any other click comes from the pay button, because btn_pay and btn_appeal are the only
        // views given this listener.
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", String.valueOf(SPUtil.get(this, "phoneno", "")));
        map.put("chargeid", chargeid);
        map.put("appversion", PhoneUtil.getVersion(this));
        HttpManager.getService().wuyecreatepayorder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<Order>() {
                    @Override
                    public void onNext(Order order) {
                        if (order.getResult().equals("succ")) {
                            // WXPayEntryActivity 按这些值确认物业缴费
                            SPUtil.put(NoticeDetailsActivity.this, "PayType", "1");
                            // These values are stored before wxPay is called, so they are already
                            // saved by the time the payment result comes back.
                            SPUtil.put(NoticeDetailsActivity.this, "notice_orderid", order.getOrderid());
                            SPUtil.put(NoticeDetailsActivity.this, "notice_u_id", order.getUid());
                            PayOrderActivity.wxPay(NoticeDetailsActivity.this, order);
                        } else {
                            // On failure the server's own cause text is shown, unlike the detail
                            // load, which shows a generic network error.
                            MyToast.showToast(NoticeDetailsActivity.this, order.getCause());
                        }
                    }

                    @Override
                    public void onFail() {
                        MyToast.showToast(NoticeDetailsActivity.this, getString(R.string.net_error));
                    }
                }, this));
    }
}
