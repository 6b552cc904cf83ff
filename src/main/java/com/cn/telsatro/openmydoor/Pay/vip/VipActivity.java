/*
 * Lets the user pick a xiaoqu and go on to PayOrderActivity with it. On each onResume the list is
 * cleared and fetched from getotherpayxiaoqu, using the saved phone number and app version. On a
 * "succ" result the entries are copied into vip.XiaoquBean objects and shown through a new
 * PayXiaoquAdapter. A row tap stores that entry's id and name in two fields, which onClick checks
 * before passing them on as the "id" and "xiaoquname" extras. Back, by button or key, reorders
 * MainActivity to the front and finishes.
 */
package com.cn.telsatro.openmydoor.Pay.vip;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Activity.MainActivity;
import com.cn.telsatro.openmydoor.Pay.PayOrderActivity;
import com.cn.telsatro.openmydoor.Pay.adapter.PayXiaoquAdapter;
import com.cn.telsatro.openmydoor.Pay.bean.OtherXiaoqu;
import com.cn.telsatro.openmydoor.Pay.bean.vip;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VipActivity extends BaseActivity {


    private static final String TAG = "VipActivity";
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.vip_listView_xiaoqu)
    ListView vipListViewXiaoqu;
    @Bind(R.id.btn_next)
    Button btnNext;
    /**
     * Shared by the adapter and the row-click listener; tap positions index straight into it, so
     * it must hold the same entries the ListView shows.
     */
    private List<vip.XiaoquBean> data = new ArrayList<>();
    private PayXiaoquAdapter mAdapter;
    /**
     * Stays null until a row is tapped, which is how onClick detects that nothing was picked; a
     * reload on resume does not reset it.
     */
    private String xiaoqu_id;
    private String xiaoqu_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        ButterKnife.bind(this);

        title.setText("小区会员卡");
        Log.d(TAG, "onCreate: ");
        // Set once in onCreate; it reads data at tap time, so it keeps working after later loads
        // refill the list.
        vipListViewXiaoqu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                xiaoqu_id = data.get(position).getXiaoquid();
                xiaoqu_name = data.get(position).getXiaoquname();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Runs on every resume, including on return from PayOrderActivity, so the list is fetched
        // each time the screen shows.
        initXiaoQu();
    }

    private void initXiaoQu() {
        // Each resume starts from an empty list instead of appending a second copy of the entries.
        data.clear();
        Map<String, String> maps=new HashMap<>();
        // The phone number kept in preferences identifies the user; the empty-string default is
        // sent when none is stored.
        maps.put("phoneno", String.valueOf(SPUtil.get(VipActivity.this,"phoneno","")));
        maps.put("appversion", PhoneUtil.getVersion(this));
        // The request runs on the io scheduler and the result is delivered on the main thread,
        // where onNext touches the ListView.
        HttpManager.getService().getotherpayxiaoqu(maps).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber(new SubscriberOnNextListener<OtherXiaoqu>() {
            @Override
            public void onNext(OtherXiaoqu otherXiaoqu) {
                // Any result other than "succ" adds nothing, so the list stays empty after the
                // clear above.
                if (otherXiaoqu.getResult().equals("succ")) {

                    for (int i = 0; i < otherXiaoqu.getXiaoqu().size(); i++) {
                        vip.XiaoquBean mXiaoquBean = new vip.XiaoquBean();
                        mXiaoquBean.setXiaoquid(otherXiaoqu.getXiaoqu().get(i).getXiaoquid());
                        mXiaoquBean.setXiaoquname(otherXiaoqu.getXiaoqu().get(i).getXiaoquname());
                        data.add(mXiaoquBean);
                    }
                    // A new adapter is built on each successful load, over the same data list the
                    // click listener reads.
                    mAdapter = new PayXiaoquAdapter(VipActivity.this, data);
                    vipListViewXiaoqu.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail() {

            }
        }, this));


    }

    @OnClick(R.id.btn_next)
    public void onClick() {

        // The row listener sets both fields together, so either being null means no row has been
        // tapped yet.
        if (xiaoqu_id==null||xiaoqu_name==null){
            MyToast.showToast(VipActivity.this,"请选择缴费小区");
        }else {
            Intent intent = new Intent(this, PayOrderActivity.class);
            intent.putExtra("id", xiaoqu_id);
            intent.putExtra("xiaoquname", xiaoqu_name);
            startActivity(intent);
        }

    }
    //    返回
    public void back(View v){
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing MainActivity forward rather than
        // stacking a new one, then this screen finishes.
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
        finish();
    }

    //    使用Android自带的返回操作  重写一下
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is redirected; every other key goes straight to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
