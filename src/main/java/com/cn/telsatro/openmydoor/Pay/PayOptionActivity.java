/*
 * Screen for choosing a housing community to pay for. On creation it loads the user's payable
 * communities and fills the list, and a row tap stores that community's id and name. Pressing next
 * checks the stored pair, asks the server whether that community is already paid, and opens
 * PayOrderActivity only when it is not. The phone number read while loading is kept in a field and
 * reused by the paid check.
 */
package com.cn.telsatro.openmydoor.Pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Pay.adapter.PayXiaoquAdapter;
import com.cn.telsatro.openmydoor.Pay.bean.IsPay;
import com.cn.telsatro.openmydoor.Pay.bean.PayXiaoqu;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 缴费界面
 *
 */
public class PayOptionActivity extends BaseActivity {

    @Bind(R.id.pay_listView_xiaoqu)
    ListView listView;
    @Bind(R.id.btn_next)
    Button btnNext;
    @Bind(R.id.title)
    TextView title;

    private PayXiaoquAdapter mAdapter;
    /**
     * Both stay null until a row is tapped; onClick needs both to be set before it makes any
     * request.
     */
    private String xiaoqu_id, xiaoqu_name;//缴费小区id和名称
    private String user_phoneno;
    /**
     * Set only by a successful non-empty community response; the row-click listener indexes into
     * it.
     */
    private List<PayXiaoqu.XiaoquBean> data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_option);
        ButterKnife.bind(this);
        title.setText(getString(R.string.UsePayment));
        // The request is asynchronous, so the list stays empty until the response arrives and rows
        // cannot be tapped before data is set.
        getXiaoqu();


        //选择小区
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position matches the adapter's index because the adapter was built from this
                // same list.
                xiaoqu_id = data.get(position).getXiaoquid();
                xiaoqu_name = data.get(position).getXiaoquname();

            }
        });

    }

    /**
     * 下一步
     */
    @OnClick(R.id.btn_next)
    public void onClick() {
        // With no row tapped yet, a prompt to choose a community is shown instead of a request.
        if (null != xiaoqu_id && null != xiaoqu_name) {
            isPayed(xiaoqu_id);
        } else {
            MyToast.showToast(this, "请选择缴费小区");
        }

    }

    /**
     * 返回
     *
     * @param view
     */
    public void back(View view) {
        finish();
    }

    /**
     * 获取缴费小区
     */
    private void getXiaoqu() {
        // Falls back to an empty string when no phone number is stored, and keeps it for isPayed.
        user_phoneno = (String) SPUtil.get(PayOptionActivity.this, "phoneno", "");
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", user_phoneno);
        map.put("appversion", PhoneUtil.getVersion(this));
        // The request runs on the IO scheduler and its results are delivered on the main thread,
        // so the callbacks can touch views directly.
        HttpManager.getService().getpayxiaoqu(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PayXiaoqu>() {
                    @Override
                    public void onNext(PayXiaoqu payXiaoqu) {
                        // Only the exact string succ counts as success; any other result shows the
                        // network-error message.
                        if (payXiaoqu.getResult().equals("succ")) {
                            // An empty list leaves data null and the list without an adapter, and
                            // tells the user there is nothing to pay.
                            if (payXiaoqu.getXiaoqu().size() > 0) {
                                data = payXiaoqu.getXiaoqu();
                                mAdapter = new PayXiaoquAdapter(PayOptionActivity.this, data);
                                listView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                MyToast.showToast(PayOptionActivity.this, "您没有需要缴费的小区");
                            }

                        } else {
                            MyToast.showToast(PayOptionActivity.this, getString(R.string.net_error));
                        }

                    }

                    @Override
                    public void onFail() {
                        MyToast.showToast(PayOptionActivity.this, getString(R.string.net_error));
                    }
                }, this));

    }

    /**
     * 缴费验证
     *
     */
    private void isPayed(final String  xiaoqu_id) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", user_phoneno);
        map.put("id", xiaoqu_id);
        map.put("appversion",PhoneUtil.getVersion(this));
        HttpManager.getService().ispayed(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<IsPay>() {
                    @Override
                    public void onNext(IsPay isPay) {
                        if (isPay.getResult().equals("succ")) {
                            // ispayed comes back as a string, so only the exact text false opens
                            // the order screen; any other value shows the server's cause text.
                            if (isPay.getIspayed().equals("false")) {
                                Intent intent = new Intent(PayOptionActivity.this, PayOrderActivity.class);
                                // The extras are keyed id and xiaoquname, which the order screen
                                // must read under the same keys.
                                intent.putExtra("id", xiaoqu_id);
                                intent.putExtra("xiaoquname", xiaoqu_name);
                                startActivity(intent);
                            } else {
                                MyToast.showToast(PayOptionActivity.this, isPay.getCause());
                            }

                        } else {
                            MyToast.showToast(PayOptionActivity.this, getString(R.string.net_error));
                        }

                    }

                    @Override
                    public void onFail() {
                        MyToast.showToast(PayOptionActivity.this, getString(R.string.net_error));
                    }
                }, this));

    }
}
