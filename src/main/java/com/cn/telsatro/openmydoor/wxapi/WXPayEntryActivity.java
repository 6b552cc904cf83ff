/*
 * Receives WeChat SDK callbacks and, after a successful payment, confirms the order with the
 * server before moving on. onCreate creates the IWXAPI and passes the launch intent to
 * handleIntent, which reports back through onReq or onResp. onResp chooses the confirmation call
 * from values stored in SPUtil: PayType "0" or isScan "true" leads to payOrder with orderid and
 * uid, and PayType "1" leads to wuyepayorder with notice_orderid and notice_u_id. payOrder then
 * either finishes, for scan payments, or calls checkVip, which opens one of three VIP screens.
 * wuyepayorder opens PaySuccActivity instead.
 */
package com.cn.telsatro.openmydoor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cn.telsatro.openmydoor.Pay.bean.PayOrder;
import com.cn.telsatro.openmydoor.Pay.bean.vip;
import com.cn.telsatro.openmydoor.Pay.vip.VipActivity;
import com.cn.telsatro.openmydoor.Pay.vip.VipCardActivity;
import com.cn.telsatro.openmydoor.Pay.vip.VipNullActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.IToast;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.livingexpenses.PaySuccActivity;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler
{
    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent reads the SDK data from the launch intent and calls back onReq or onResp on
        // this activity.
        api.handleIntent(getIntent(), this);
        Log.d(TAG, "onCreate: ");

    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        Log.d(TAG, "onNewIntent: ");
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the new one.
        setIntent(intent);

    }

    @Override
    public void onReq(BaseReq req)
    {
        // Requests are only logged; nothing else reacts to them.
        Log.d(TAG, "onReq: ");
    }

    @Override
    public void onResp(BaseResp resp)
    {
        Log.d(TAG, "onResp: ");
        // 5: 微信支付结果
        if (resp.getType() == 5) {

            // errCode 0 is treated as paid. PayType is tested before isScan, so a stored PayType
            // of "0" or "1" wins even when isScan is "true". If none of the three values matches,
            // no confirmation call is made.
            if (resp.errCode == 0)
            {
                if (SPUtil.get(this, "PayType", "").equals("0"))
                {
                    String orderid = String.valueOf(SPUtil.get(this, "orderid", ""));
                    String uid = String.valueOf(SPUtil.get(this, "uid", ""));
                    payOrder(orderid, uid);
                } else if (SPUtil.get(this, "PayType", "").equals("1"))
                {
                    //物业缴费
                    String orderid = String.valueOf(SPUtil.get(this, "notice_orderid", ""));
                    String uid = String.valueOf(SPUtil.get(this, "notice_u_id", ""));
                    wuyepayorder(orderid, uid);
                } else if (SPUtil.get(this, "isScan", "").equals("true"))
                {
                    String orderid = String.valueOf(SPUtil.get(this, "orderid", ""));
                    String uid = String.valueOf(SPUtil.get(this, "uid", ""));
                    payOrder(orderid, uid);
                    Log.d(TAG, "onResp: two");
                }
            } else if (resp.errCode == -2)
            {
                // -2 shows the cancel message, and any other nonzero code shows the failure
                // message. Both branches finish without contacting the server.
                MyToast.showToast(this, "支付取消");
                finish();
            } else
            {
                MyToast.showToast(this, "支付失败，请重试");
                finish();
            }

        }
    }

    /**
     * Confirms an ordinary or scan payment with id, uid, phone number and app version.
     * ProgressSubscriber receives the listener together with this activity, and failures arrive in
     * onFail.
     */
    public void payOrder(String orderid, String uid)
    {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", String.valueOf(SPUtil.get(this, "phoneno", "")));
        map.put("id", orderid);
        map.put("uid", uid);
        map.put("appversion", PhoneUtil.getVersion(this));
        HttpManager.getService().payorder(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PayOrder>()
        {
            @Override public void onNext(PayOrder s)
            {
                // A reply of "succ" with isintegralup "true" first shows the points value from
                // getIntegralnum as a toast.
                if (s.getResult().equals("succ"))
                {
                    if (s.getIsintegralup().equals("true"))
                    {
                        IToast.showToast(WXPayEntryActivity.this, s.getIntegralnum());
                    }

                    // Scan payments end here. Other payments go on to check the VIP card, and the
                    // points values are passed along only for logging.
                    if (SPUtil.get(WXPayEntryActivity.this, "isScan", "").equals("true"))
                    {
                        finish();
                    } else
                    {
                        checkVip(s.getIsintegralup(), s.getIntegralnum());
                    }


                } else
                {
                    MyToast.showToast(WXPayEntryActivity.this, s.getCause());
                    finish();
                }
            }

            @Override public void onFail()
            {
                // On failure it shows the network error text and closes the activity.
                MyToast.showToast(WXPayEntryActivity.this, getString(R.string.net_error));
                finish();
            }
        }, this));
    }

    public void wuyepayorder(String orderid, String uid)
    {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", String.valueOf(SPUtil.get(this, "phoneno", "")));
        // The order id saved under notice_orderid is sent under the key chargeid.
        map.put("chargeid", orderid);//订单号
        map.put("uid", uid);
        map.put("appversion", PhoneUtil.getVersion(this));
        HttpManager.getService().wuyepayorder(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PayOrder>()
        {
            @Override public void onCompleted()
            {
            }

            @Override public void onError(Throwable e)
            {
                // Only a toast is shown here; unlike payOrder's onFail, this does not close the
                // activity.
                MyToast.showToast(WXPayEntryActivity.this, getString(R.string.net_error));
            }

            // The parameter is named String, so inside this method calls such as
            // String.getResult() act on the PayOrder reply, not on the java.lang.String class.
            @Override public void onNext(PayOrder String)
            {
                if (String.getResult().equals("succ"))
                {
                    if (String.getIsintegralup().equals("true"))
                    {
                        IToast.showToast(WXPayEntryActivity.this, String.getIntegralnum());
                    }

                    // The success screen receives the price, the payment date and the charge id
                    // from the reply.
                    Intent intent = new Intent(WXPayEntryActivity.this, PaySuccActivity.class);
                    intent.putExtra("price", String.getPrice());
                    intent.putExtra("paytime", String.getPaydate());
                    intent.putExtra("chargeid", String.getChargeid());
                    startActivity(intent);
                    finish();
                } else
                {
                    // A failed result shows its cause and leaves this activity open.
                    MyToast.showToast(WXPayEntryActivity.this, String.getCause());
                }
            }
        });
    }

    /**
     * Looks up the user's card by phone number and opens a screen based on the reply. "fail" opens
     * VipNullActivity. "succ" with code "1" opens VipCardActivity, and "succ" with any other code,
     * or none, opens VipActivity. Any other result, or an error, opens nothing.
     */
    private void checkVip(final String IsintegralUp, final String num)
    {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", String.valueOf(SPUtil.get(this, "phoneno", "")));
        map.put("appversion", PhoneUtil.getVersion(this));

        HttpManager.getService().getmycard(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<vip>()
        {
            @Override public void onCompleted()
            {

            }

            @Override public void onError(Throwable e)
            {

            }

            @Override public void onNext(vip s)
            {
                if (s.getResult().equals("fail"))
                {
                    Intent intent = new Intent(WXPayEntryActivity.this, VipNullActivity.class);
                    // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target
                    // activity to the front of the task instead of creating a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    finish();
                } else if (s.getResult().equals("succ"))
                {

                    // The code is checked for null first because a "succ" reply may carry no code;
                    // in that case it falls through to VipActivity.
                    if (s.getCode() != null && s.getCode().equals("1"))
                    {
                        Log.d(TAG, "onNext: " + IsintegralUp + num);

                        Intent intent = new Intent(WXPayEntryActivity.this, VipCardActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                        startActivity(intent);
                        finish();
                    } else
                    {
                        Intent intent = new Intent(WXPayEntryActivity.this, VipActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        finish();
                    }

                }

            }
        });


    }
}
