/*
 * Collects a tenant application, checks it, posts it to the server and, once the server accepts
 * it, looks up the user's applications to open the review screen. onCreate binds views, reads the
 * stored door id and the caller's phone number, and may prefill the community name from an ApplyXq
 * extra; the search button instead fills it from SearchCommActivity's result. onClick(View)
 * validates the inputs in a fixed order and sends a '::'-joined key=value string. The literal "2"
 * recurs as qinyoutype, as dtid, as each ApplyInfo's dtid and as the type extra, which
 * StatusActivity uses to pick its message and to reopen this screen.
 */
package com.cn.telsatro.openmydoor.Apply;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Activity.SearchCommActivity;
import com.cn.telsatro.openmydoor.Bean.ApplyBean;
import com.cn.telsatro.openmydoor.Bean.ApplyInfo;
import com.cn.telsatro.openmydoor.Bean.ApplyXq;
import com.cn.telsatro.openmydoor.Bean.PwdBean;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功能描述：用户申请-》租客
 */

public class GuestActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "GuestActivity";
    @Bind(R.id.title)
    TextView title;
    /**
     * These views are looked up by findViewById in initView, not bound by ButterKnife.
     */
    private EditText et_guest_yezhu, et_guest_xiaoquname,et_guest_name;
    private Button btn_guest;
    /**
     * phoneno2 is the applicant's own number from the "phoneno" extra. xiaoquid is set only by
     * applyInfo or onActivityResult; if neither ran, concatenation writes the text "null" into the
     * content string.
     */
    private String phoneno2,doorid,xiaoquid,first;
    /**
     * Shared by ResolveApplyInfo, which clears and refills this one instance on each call.
     */
    private List<ApplyInfo> applyInfoList = new ArrayList<>();
    private ApplyXq applyXq;

    @Bind(R.id.btn_guest_searchXQ)
    Button btnGuestSearchXQ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest);
        // Binding must come before the title call, because title and btnGuestSearchXQ stay null
        // until ButterKnife assigns them.
        ButterKnife.bind(this);

        title.setText(getString(R.string.tenant));
        // initView has to run before applyInfo, which writes into et_guest_xiaoquname and
        // btn_guest.
        initView();
        doorid = (String) SPUtil.get(this, "doorid", "");
        phoneno2 = getIntent().getStringExtra("phoneno");
        first = getIntent().getStringExtra("first");
        // Any non-null "first" extra hides the search button, whatever its text. StatusActivity
        // reopens this screen without "first", so there the button shows.
        if (first != null){
            btnGuestSearchXQ.setVisibility(View.GONE);
            Log.d("第一次",first);
        }else {
            btnGuestSearchXQ.setVisibility(View.VISIBLE);
            Log.d("第一次","==");
        }
        applyInfo();
        // Only btn_guest has a case in onClick(View), so a tap on the phone field matches nothing
        // in the switch.
        et_guest_yezhu.setOnClickListener(this);
        btn_guest.setOnClickListener(this);

    }

    private void initView() {
        et_guest_yezhu = (EditText) findViewById(R.id.et_guest_yezhu);
        et_guest_xiaoquname= (EditText) findViewById(R.id.et_guest_xiaoquname);
        et_guest_name= (EditText) findViewById(R.id.et_guest_name);
        btn_guest= (Button) findViewById(R.id.btn_guest);
    }

    /**
     * 根据传入的小区信息设置小区名
     */
    private void applyInfo() {
        applyXq = new ApplyXq();
        applyXq = (ApplyXq) getIntent().getSerializableExtra("applyxq");

        // With no "applyxq" extra nothing is prefilled, and xiaoquid stays unset until a search
        // result arrives.
        if (applyXq != null) {
                // An empty name leaves the field editable. A non-empty one is shown, locked, and
                // the submit button enabled. In both cases xiaoquid is copied from the extra.
                if (("").equals(applyXq.getXiaoquname())){
                    et_guest_xiaoquname.setEnabled(true);
                }else {
                    et_guest_xiaoquname.setText(applyXq.getXiaoquname());
                    et_guest_xiaoquname.setEnabled(false);
                    btn_guest.setEnabled(true);
                }
                xiaoquid = applyXq.getXiaoquid();
            Log.d(TAG, "applyInfo: "+applyXq.getXiaoquid());
        }
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_guest:

                // Only the first failing check shows a toast. For example, a valid number equal to
                // phoneno2 gives the self-application message even while the name is still empty.
                if (et_guest_xiaoquname.length()==0){
                    MyToast.showToast(getApplicationContext(),"请输入小区名称");
                }else if (et_guest_yezhu.length() == 0) {
                    MyToast.showToast(getApplicationContext(), "请输入手机号码");
                } else if (! PhoneUtil.isMobileNO(et_guest_yezhu.getText().toString())) {
                    MyToast.showToast(getApplicationContext(), "请输入正确的手机号");
                }else if (et_guest_yezhu.getText().toString().equals(phoneno2)){
                    MyToast.showToast(getApplicationContext(), "您不能向自己提出申请");
                } else if (et_guest_name.length() == 0) {
                    MyToast.showToast(getApplicationContext(), "请输入您的姓名");
                } else {
                    // Example: name A, community B, own number X, owner number Y and xiaoquid 7
                    // give
                    // "qinyouname=A::xiaoquname=B::qinyoutel=X::yezhutel=Y::qinyoutype=2::xiaoquid=7".
                    String content = "qinyouname="+et_guest_name.getText()+"::xiaoquname="+et_guest_xiaoquname.getText()+"::qinyoutel="+phoneno2+"::yezhutel="+et_guest_yezhu.getText()+"::qinyoutype="+"2"+"::xiaoquid="+xiaoquid;
                    Log.d(TAG, "onClick: "+content);
                    Map<String, String> map = new HashMap<>();
                    // The request fields travel only inside "records", after YezhuActivity.jiami;
                    // appversion is sent alongside.
                    map.put("records", YezhuActivity.jiami(content));
                    map.put("appversion", PhoneUtil.getVersion(this));
                    // The call runs on an IO thread and delivers its result on the main thread,
                    // which the dialogs below require.
                    HttpManager.getService().qinyousqUrl(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PwdBean>() {
                                @Override
                                public void onNext(PwdBean pwdBean) {
                                    // Both outcomes show the server's cause text in the same
                                    // custom dialog. Only on "succ" does its button go on to query
                                    // applications and close this screen.
                                    if (("succ").equals(pwdBean.getResult())) {
                                        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(GuestActivity.this).create();
                                        // show() comes before setContentView because AlertDialog
                                        // installs its own layout when first shown, which would
                                        // otherwise replace the custom one.
                                        dialog.show();
                                        Window window = dialog.getWindow();
                                        window.setContentView(R.layout.dialog_main_info);
                                        TextView tv_message = (TextView) window.findViewById(R.id.tv_dialog_message);
                                        tv_message.setText(pwdBean.getCause());
                                        Button btn_agree = (Button) window.findViewById(R.id.btn_agree);
                                        btn_agree.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                // The lookup identifies the user by door id and own
                                                // number with dtid "2". appversion is added after
                                                // the log call, so the log leaves it out.
                                                Map<String, String> map = new HashMap<String, String>();
                                                map.put("doorid", doorid);
                                                map.put("phoneno", phoneno2);
                                                map.put("dtid", "2");
                                                Log.d("getMyInfo", map.toString());
                                                map.put("appversion",PhoneUtil.getVersion(GuestActivity.this));

                                                // selectId only subscribes here. finish() runs at
                                                // once, and the status screen, if any, opens later
                                                // when the response arrives.
                                                selectId(map, YezhuActivity.class,"2");
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                                    } else {
                                        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(GuestActivity.this).create();
                                        dialog.show();
                                        Window window = dialog.getWindow();
                                        window.setContentView(R.layout.dialog_main_info);
                                        TextView tv_message = (TextView) window.findViewById(R.id.tv_dialog_message);
                                        tv_message.setText(pwdBean.getCause());
                                        Button btn_agree = (Button) window.findViewById(R.id.btn_agree);
                                        btn_agree.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFail() {
                                    // Only a toast is shown; the fields keep what the user typed.
                                    MyToast.showToast(GuestActivity.this,getString(R.string.net_error));
                                }
                            }, this));
                }

                break;
        }

    }

    /**
     * 将返回的申请信息转换为ApplyInfo列表
     */
    private List<ApplyInfo> ResolveApplyInfo(ApplyBean applyinfo){
        // Clearing first keeps repeated responses from piling up. The same instance is returned
        // and later put in the bundle, and an empty applyinfo list yields an empty result.
        applyInfoList.clear();
        for (int i = 0 ; i < applyinfo.getApplyinfo().size() ; i++){
            ApplyInfo info = new ApplyInfo();
            // Every entry is tagged dtid "2"; the other fields are copied one by one from the
            // matching response item.
            info.setDtid("2");
            info.setId(applyinfo.getApplyinfo().get(i).getId()); //申请ID
            info.setXiaoquname(applyinfo.getApplyinfo().get(i).getXiaoquname()); //小区名称
            info.setLouhao(applyinfo.getApplyinfo().get(i).getLouhao()); //楼号
            info.setDanyuan(applyinfo.getApplyinfo().get(i).getDanyuan()); //单元信息
            info.setApplystatus(applyinfo.getApplyinfo().get(i).getApplystatus()); //申请状态信息
            info.setApplydesc(applyinfo.getApplyinfo().get(i).getApplydesc());//申请信息描述
            info.setYezhutel(applyinfo.getApplyinfo().get(i).getYezhutel());
            applyInfoList.add(info);
        }

        return applyInfoList;
    }

    /**
     * 获取申请信息，有申请时跳转到审核进度页面
     */
    public void selectId(Map<String, String> mMap, final Class<?> Class, final String type) {
        // Opens StatusActivity only when result is "succ" and haveapply is "true", passing the
        // converted list, the given type and phoneno2. Any other response opens nothing.
        HttpManager.getService().getapplyUrl(mMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApplyBean>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ApplyBean applyBean) {
                        if (("succ").equals(applyBean.getResult())) {
                            if (("true").equals(applyBean.getHaveapply())) {
                                Intent intent = new Intent(GuestActivity.this, StatusActivity.class);
                                Bundle bundle = new Bundle();
                                // The cast holds because ResolveApplyInfo returns an ArrayList,
                                // which is Serializable. StatusActivity reads it back under
                                // "applyinfo".
                                bundle.putSerializable("applyinfo", (Serializable) ResolveApplyInfo(applyBean));
                                intent.putExtras(bundle);
                                intent.putExtra("type",type);
                                intent.putExtra("phoneno",phoneno2);
                                startActivity(intent);
                            }
                        }
                    }
                });
    }




    /**
     * This no-argument overload, not onClick(View), is the one the binder calls for
     * btn_guest_searchXQ. It starts the search with request code 1001.
     */
    @OnClick(R.id.btn_guest_searchXQ)
    public void onClick() {
        Intent i = new Intent(this, SearchCommActivity.class);
        i.putExtra("phoneno",phoneno2);
        startActivityForResult(i,1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1001:
                // Both codes must be 1001, so a cancelled search leaves the name and xiaoquid
                // unchanged. A search result replaces any prefilled name but does not change
                // whether the field is enabled.
                if (resultCode == 1001) {
                    String result_xiaoqu = data.getStringExtra("xiaoqu");
                    et_guest_xiaoquname.setText(result_xiaoqu);
                    xiaoquid = data.getStringExtra("xiaoquid");
                }
                break;

            default:
                break;
        }
    }
}
