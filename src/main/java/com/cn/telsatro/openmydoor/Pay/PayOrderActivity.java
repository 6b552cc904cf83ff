/*
 * Lets the user pick a price option for a community's membership card and pay for it. onCreate
 * reads the community id and name from the intent, then getPayInfo loads the options into a
 * single-choice list and checks the first row. Both pay buttons lead to onClick, which passes the
 * checked option to createOrder. On success, paying yourself stores the order in SPUtil and sends
 * a WeChat pay request through wxPay; the other-pay button opens UsePayActivity instead. The data
 * field is shared by the reply callback, the adapter and onClick.
 */
package com.cn.telsatro.openmydoor.Pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Config.Constants;
import com.cn.telsatro.openmydoor.Pay.bean.Order;
import com.cn.telsatro.openmydoor.Pay.bean.PayInfo;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 会员卡缴费：选择缴费项目，下单后微信支付或他人帮缴
 */
public class PayOrderActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private String xiaoqu_id, xiaoqu_name;
    /**
     * Starts empty, so before a reply arrives the adapter shows no rows and onClick's bounds check
     * blocks any order; a successful reply replaces the whole list.
     */
    private List<PayInfo.PayinfoBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        // getStringExtra gives null when the extra is absent, and this value goes into every
        // request map unchanged.
        xiaoqu_id = getIntent().getStringExtra("id");
        xiaoqu_name = getIntent().getStringExtra("xiaoquname");
        ((TextView) findViewById(R.id.title)).setText("小区会员卡缴费");
        ((TextView) findViewById(R.id.tv_xiaoquname)).setText(xiaoqu_name);
        listView = (ListView) findViewById(R.id.pay_listView_info);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        findViewById(R.id.tv_otherpay).setOnClickListener(this);
        // Runs on every onCreate, so a recreated activity fetches the options again.
        getPayInfo();
    }

    public void back(View view) {
        finish();
    }

    /**
     * 获取缴费项目
     */
    private void getPayInfo() {
        Map<String, String> map = new HashMap<>();
        // The stored phone number is turned into text, falling back to "" when none was saved.
        map.put("phoneno", String.valueOf(SPUtil.get(this, "phoneno", "")));
        map.put("id", xiaoqu_id);
        map.put("appversion", PhoneUtil.getVersion(this));
        HttpManager.getService().getpayinfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PayInfo>() {
                    @Override
                    public void onNext(PayInfo payInfo) {
                        // Both a "succ" result and a non-empty option list are needed; a "succ"
                        // reply with no options goes to the else branch and shows the server's
                        // cause.
                        if (payInfo.getResult().equals("succ") && payInfo.getPayinfo().size() > 0) {
                            // Must be assigned before the adapter is set, because PayInfoAdapter
                            // reads this field rather than taking a copy.
                            data = payInfo.getPayinfo();
                            listView.setAdapter(new PayInfoAdapter());
                            // Preselects the first option so a pay button works without a tap;
                            // setItemChecked only has an effect when the list is in a choice mode.
                            listView.setItemChecked(0, true);
                        } else {
                            MyToast.showToast(PayOrderActivity.this, payInfo.getCause());
                        }
                    }

                    @Override
                    public void onFail() {
                        MyToast.showToast(PayOrderActivity.this, getString(R.string.net_error));
                    }
                }, this));
    }

    @Override
    public void onClick(View v) {
        // getCheckedItemPosition returns -1 when no row is checked. For example, with 3 options
        // only positions 0 to 2 pass the check, and before the reply (size 0) no tap does
        // anything.
        if (listView.getCheckedItemPosition() >= 0 && listView.getCheckedItemPosition() < data.size()) {
            // Both buttons share this handler, and the flag is true only for the tv_otherpay view.
            createOrder(data.get(listView.getCheckedItemPosition()), v.getId() == R.id.tv_otherpay);
        }
    }

    /**
     * 下单：自己支付时调起微信支付，他人帮缴时显示缴费二维码
     */
    private void createOrder(final PayInfo.PayinfoBean payinfo, final boolean otherPay) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", String.valueOf(SPUtil.get(this, "phoneno", "")));
        map.put("id", xiaoqu_id);
        // payid tells the server which of the listed options is being bought.
        map.put("payid", payinfo.getPayid());
        map.put("appversion", PhoneUtil.getVersion(this));
        HttpManager.getService().createorder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<Order>() {
                    @Override
                    public void onNext(Order order) {
                        // The failure case is checked first, so neither payment path runs on a
                        // non-"succ" reply.
                        if (!order.getResult().equals("succ")) {
                            MyToast.showToast(PayOrderActivity.this, order.getCause());
                        } else if (otherPay) {
                            // Paying by someone else starts no WeChat request here; the next
                            // screen gets the community name, uid, order id and option name.
                            Intent intent = new Intent(PayOrderActivity.this, UsePayActivity.class);
                            intent.putExtra("xiaoqu_name", xiaoqu_name);
                            intent.putExtra("uid", order.getUid());
                            intent.putExtra("orderid", order.getOrderid());
                            intent.putExtra("payname", payinfo.getPayname());
                            startActivity(intent);
                        } else {
                            // WXPayEntryActivity 按这些值确认订单
                            SPUtil.put(PayOrderActivity.this, "PayType", "0");
                            SPUtil.put(PayOrderActivity.this, "orderid", order.getOrderid());
                            SPUtil.put(PayOrderActivity.this, "uid", order.getUid());
                            // wxPay only sends the request, and no result comes back to this
                            // activity, which is why the order was stored in SPUtil first.
                            wxPay(PayOrderActivity.this, order);
                        }
                    }

                    @Override
                    public void onFail() {
                        MyToast.showToast(PayOrderActivity.this, getString(R.string.net_error));
                    }
                }, this));
    }

    /**
     * 调起微信支付，结果回到 WXPayEntryActivity
     */
    public static void wxPay(android.content.Context context, Order order) {
        // Needs no activity state, only a Context and the order. It registers the app id, fills a
        // PayReq from the server's prepay fields and hands it to the WeChat app.
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
        api.registerApp(Constants.APP_ID);
        PayReq req = new PayReq();
        req.appId = Constants.APP_ID;
        req.partnerId = Constants.MCH_ID;
        req.prepayId = order.getPrepayid();
        req.nonceStr = order.getNoncestr();
        req.timeStamp = order.getTimestamp();
        // The WeChat SDK's app payment expects this fixed package value.
        req.packageValue = "Sign=WXPay";
        // The server computed the signature over these request fields, so each of them must be
        // passed on exactly as received.
        req.sign = order.getSign();
        api.sendReq(req);
    }

    /**
     * An inner class that reads the outer data field, so its rows always match the list currently
     * assigned there.
     */
    class PayInfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no id of their own, so the position is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is cast without a check; this works because this adapter only ever
            // creates PayChoiceListItemView rows.
            PayChoiceListItemView item = convertView == null ? new PayChoiceListItemView(PayOrderActivity.this, null) : (PayChoiceListItemView) convertView;
            item.setName(data.get(position).getPayname());
            item.setYuan(data.get(position).getMoney());
            item.setDanwei();
            return item;
        }
    }
}
