/*
 * Shows the user's xiaoqu member cards and links each card to PayOrderActivity. On each onResume,
 * checkVip posts the stored phone number and app version to getmycard. When the result is "succ"
 * and code is "1", the returned paycards become the list data and a VipCardAdapter renders them. A
 * row tap sends that card's xiaoqu id and name as the "id" and "xiaoquname" extras. The haveother
 * flag decides whether btnVip, which opens VipActivity, is shown. Back returns to MainActivity.
 */
package com.cn.telsatro.openmydoor.Pay.vip;

import android.content.Intent;
import android.os.Bundle;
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

public class VipCardActivity extends BaseActivity {

    private static final String TAG = "VipCardActivity";
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.listview_vipcard)
    ListView listviewVipcard;
    @Bind(R.id.btn_vip)
    Button btnVip;
    /**
     * Replaced by the response's list in checkVip; the row-click listener reads this field at tap
     * time, so it must stay the list the adapter was given.
     */
    List<vip.PaycardsBean> data=new ArrayList<>();
    VipCardAdapter mVipCardAdapter;//小区卡适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_card);
        ButterKnife.bind(this);

        title.setText("小区会员卡");





    }

    /**
     * Same steps as the back key: reorder MainActivity to the front, then finish.
     */
    public void back(View v){
        Intent i = new Intent(VipCardActivity.this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecking on each resume means that returning from another screen shows the current
        // card list.
        checkVip();
    }

    @OnClick(R.id.btn_vip)
    public void onClick() {
        // No extras are passed; VipActivity fetches its own list.
        Intent i = new Intent(VipCardActivity.this, VipActivity.class);
        startActivity(i);
    }

    //    使用Android自带的返回操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is redirected; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    //    查询会员卡方法
    private void checkVip() {
        // Empties the list from the previous load before asking again.
        data.clear();
        Map<String, String> maps=new HashMap<>();
        maps.put("phoneno", String.valueOf(SPUtil.get(VipCardActivity.this,"phoneno","")));
        maps.put("appversion", PhoneUtil.getVersion(this));

        // The request runs on the io scheduler and the result arrives on the main thread, which
        // the view updates in onNext need.
        HttpManager.getService().getmycard(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<vip>() {
                    @Override
                    public void onNext(final vip vipInfo) {
                        // A "fail" result, or any result other than "succ", makes no further
                        // change to the list or the button.
                        if (vipInfo.getResult().equals("fail")){//返回失败

                        }else if (vipInfo.getResult().equals("succ")){

                            // The null check comes first, so a missing code skips the display
                            // rather than throwing; any code other than "1" also leaves the screen
                            // as it was.
                            if (vipInfo.getCode() != null && vipInfo.getCode().equals("1")) {
                                // Only the exact string "true" shows the button; any other value
                                // hides it.
                                if (vipInfo.getHaveother().equals("true")){
                                    btnVip.setVisibility(View.VISIBLE);
                                }else {
                                    btnVip.setVisibility(View.GONE);
                                }
                                // data now refers to the response's own list, which both the new
                                // adapter and the click listener below use.
                                data = vipInfo.getPaycards();//获取小区会员卡信息
                                /**
                                 * 初始化list
                                 */
                                listviewVipcard.setAdapter(new VipCardAdapter(data,VipCardActivity.this));
                                // Positions index into data, the same list the adapter draws, so a
                                // tap maps to the card shown in that row.
                                listviewVipcard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent i = new Intent(VipCardActivity.this, PayOrderActivity.class);
                                        i.putExtra("id",data.get(position).getXiaoquid());
                                        i.putExtra("xiaoquname",data.get(position).getXiaoquname());
                                        startActivity(i);
                                    }
                                });
                            }

                        }


                    }

                    @Override
                    public void onFail() {
                        // A network failure shows the net_error string as a toast.
                        MyToast.showToast(VipCardActivity.this,getString(R.string.net_error));

                    }

                }, this));
    }
}
