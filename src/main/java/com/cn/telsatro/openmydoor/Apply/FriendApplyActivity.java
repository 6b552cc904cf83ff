/*
 * 亲友申请 screen where a user asks an owner, identified by phone number, to accept them for a
 * community. The community name and id come either from the "applyxq" intent extra or from the
 * SearchCommActivity result, and phoneno2 and xiaoquid carry these values into the submit path. On
 * submit the input is checked, packed into one "::"-separated record and sent with qinyousqUrl. If
 * the reply is "succ", its dialog button queries getapplyUrl and opens StatusActivity when an
 * application exists. initView must run before applyInfo, because applyInfo changes the fields
 * that initView looks up.
 */
package com.cn.telsatro.openmydoor.Apply;

import android.app.AlertDialog;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 亲友申请
 */

public class FriendApplyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These views are looked up by hand in initView, while title and btnFriendSearchXQ are bound
     * by ButterKnife.
     */
    private EditText et_friend_xiaoquname, et_friend_yezhu, et_friend_name;
    private Button btn_friend;
    private static final String TAG = "FriendApplyActivity";
    /**
     * Set from the "applyxq" extra or from the search result; if neither supplies it, the record
     * carries the text "xiaoquid=null".
     */
    private String xiaoquid;
    /**
     * Filled by ResolveApplyInfo, which clears it first, so it only holds the latest response.
     */
    private List<ApplyInfo> applyInfoList = new ArrayList<>();

    /**
     * Current user's phone from the "phoneno" extra. It is sent as qinyoutel, compared against the
     * owner phone, sent as the query phone and forwarded to the next screens.
     */
    private String phoneno2;

    /**
     * Any non-null "first" extra hides the search button; its value is only logged.
     */
    private String first;
    @Bind(R.id.title)
    TextView title;
    private ApplyXq applyXq;
    @Bind(R.id.btn_friend_searchXQ)
    Button btnFriendSearchXQ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_apply);
        // Must run before title is used, since bind is what assigns it.
        ButterKnife.bind(this);
        title.setText(getString(R.string.Friends));
        initView();
        phoneno2 = getIntent().getStringExtra("phoneno");
        first = getIntent().getStringExtra("first");
        if (first != null) {
            btnFriendSearchXQ.setVisibility(View.GONE);
            Log.d("第一次", first);
        } else {
            btnFriendSearchXQ.setVisibility(View.VISIBLE);
            Log.d("第一次", "==");
        }
        // Runs after initView because it calls setEnabled and setText on the looked-up views.
        applyInfo();
        btn_friend.setOnClickListener(this);
    }

    /**
     * 小区申请过来数据
     */
    private void applyInfo() {
            applyXq = new ApplyXq();
            // Null when the extra is absent, in which case the fields stay editable and xiaoquid
            // stays unset.
            applyXq = (ApplyXq) getIntent().getSerializableExtra("applyxq");
        if (applyXq != null) {
            Log.d("applyxq",applyXq.toString());
            // An empty name leaves the field editable. Any other value, including null, is filled
            // in, the field is locked and submit is enabled.
            if("".equals(applyXq.getXiaoquname())){
                et_friend_xiaoquname.setEnabled(true);
            }else {
                et_friend_xiaoquname.setText(applyXq.getXiaoquname());
                et_friend_xiaoquname.setEnabled(false);
                btn_friend.setEnabled(true);
            }
            // Taken even when the name is empty, so a later search result is what replaces it.
            xiaoquid = applyXq.getXiaoquid();
        }
    }

    private void initView() {
        et_friend_yezhu = (EditText) findViewById(R.id.et_friend_yezhu);
        et_friend_xiaoquname = (EditText) findViewById(R.id.et_friend_xiaoquname);
        et_friend_name = (EditText) findViewById(R.id.et_friend_name);
        btn_friend = (Button) findViewById(R.id.btn_friend);
    }

    public void back(View view) {
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_friend:
                // Checks run in order and the first failure only shows its toast. Example: a valid
                // owner number equal to phoneno2 gets the self-application toast, and nothing is
                // sent.
                if (et_friend_xiaoquname.length() == 0) {
                    MyToast.showToast(getApplicationContext(), "请输入小区名称");
                } else if (et_friend_yezhu.length() == 0) {
                    MyToast.showToast(getApplicationContext(), "请输入手机号码");
                } else if (!PhoneUtil.isMobileNO(et_friend_yezhu.getText().toString())) {
                    MyToast.showToast(getApplicationContext(), "请输入正确的手机号");
                } else if (et_friend_yezhu.getText().toString().equals(phoneno2)) {
                    MyToast.showToast(getApplicationContext(), "您不能向自己提出申请");
                } else if (et_friend_name.length() == 0) {
                    MyToast.showToast(getApplicationContext(), "请输入您的姓名");
                } else {
                    // Example: name N, community X, owner Y gives
                    // "qinyouname=N::xiaoquname=X::qinyoutel=<phoneno2>::yezhutel=Y::qinyoutype=1::xiaoquid=<xiaoquid>".
                    // Input is not escaped, so a typed "::" or "=" becomes part of the format.
                    String qinyou = "qinyouname="+ et_friend_name.getText()+"::xiaoquname="
                            +et_friend_xiaoquname.getText()+"::qinyoutel="
                            + phoneno2 + "::yezhutel="+et_friend_yezhu.getText()+"::qinyoutype=1::xiaoquid=" + xiaoquid;
                    Map<String, String> mMap2 = new HashMap<>();
                    // The record is passed through YezhuActivity.jiami and sent under "records",
                    // with the app version beside it.
                    mMap2.put("records", YezhuActivity.jiami(qinyou));
                    mMap2.put("appversion", PhoneUtil.getVersion(this));
                    // The request runs on the io scheduler and results arrive on the main thread,
                    // so the dialogs and toasts can touch views.
                    HttpManager.getService().qinyousqUrl(mMap2)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PwdBean>() {
                                @Override
                                public void onNext(final PwdBean pwdBean) {
                                    if ("succ".equals(pwdBean.getResult())) {
                                        final AlertDialog dialog = new AlertDialog.Builder(FriendApplyActivity.this).create();
                                        // The dialog is shown before its window gets the custom
                                        // layout, so dialog_main_info replaces the content
                                        // AlertDialog installs when it is shown.
                                        dialog.show();

                                        Window window = dialog.getWindow();
                                        //设置布局
                                        window.setContentView(R.layout.dialog_main_info);

                                        TextView tv_message = (TextView) window.findViewById(R.id.tv_dialog_message);
                                        // Both branches show the server's cause text; they differ
                                        // only in what the button does.
                                        tv_message.setText(pwdBean.getCause());
                                        Button btn_agree = (Button) window.findViewById(R.id.btn_agree);
                                        btn_agree.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The status query sends an empty doorid and dtid
                                                // "1", and selectId forwards type "1" to
                                                // StatusActivity.
                                                Map<String, String> map = new HashMap<String, String>();
                                                map.put("doorid", "");
                                                map.put("phoneno", phoneno2);
                                                map.put("dtid", "1");
                                                map.put("appversion", PhoneUtil.getVersion(FriendApplyActivity.this));
                                                Log.d("getMyInfo", map.toString());
                                                selectId(map, YezhuActivity.class, "1");
                                                dialog.dismiss();
                                                // finish runs before the query answers, so the
                                                // StatusActivity start happens later, from
                                                // selectId's onNext.
                                                finish();
                                            }
                                        });
                                    } else {
                                        final AlertDialog dialog = new AlertDialog.Builder(FriendApplyActivity.this).create();
                                        dialog.show();
                                        Window window = dialog.getWindow();
                                        //设置布局
                                        window.setContentView(R.layout.dialog_main_info);

                                        TextView tv_message = (TextView) window.findViewById(R.id.tv_dialog_message);
                                        tv_message.setText(pwdBean.getCause());
                                        Button btn_agree = (Button) window.findViewById(R.id.btn_agree);
                                        btn_agree.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // On a non-"succ" result the button only closes the
                                                // dialog, leaving the form for another try.
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFail() {
                                    // Called through ProgressSubscriber when the request fails,
                                    // instead of any dialog.
                                    MyToast.showToast(FriendApplyActivity.this, getString(R.string.net_error));
                                }
                            }, FriendApplyActivity.this));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies each server entry into a new ApplyInfo with dtid forced to "1". It returns the shared
     * field itself, not a copy, and an empty applyinfo list gives an empty result.
     */
    private List<ApplyInfo> ResolveApplyInfo(ApplyBean applyBean) {

        applyInfoList.clear();
        for (int i = 0; i < applyBean.getApplyinfo().size(); i++) {
            ApplyInfo ai = new ApplyInfo();
            ai.setDtid("1");
            ai.setId(applyBean.getApplyinfo().get(i).getId());
            ai.setXiaoquname(applyBean.getApplyinfo().get(i).getXiaoquname());
            ai.setLouhao(applyBean.getApplyinfo().get(i).getLouhao());
            ai.setDanyuan(applyBean.getApplyinfo().get(i).getDanyuan());
            ai.setApplystatus(applyBean.getApplyinfo().get(i).getApplystatus());
            ai.setApplydesc(applyBean.getApplyinfo().get(i).getApplydesc());
            ai.setYezhutel(applyBean.getApplyinfo().get(i).getYezhutel());
            applyInfoList.add(ai);
        }
        return applyInfoList;
    }

    /**
     * Opens StatusActivity only when result is "succ" and haveapply is "true"; otherwise, and on
     * error, nothing happens.
     */
    public void selectId(Map<String, String> mMap, final Class<?> Class, final String type) {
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
                        if ("succ".equals(applyBean.getResult()) && "true".equals(applyBean.getHaveapply())) {
                            Intent intent = new Intent(FriendApplyActivity.this, StatusActivity.class);
                            Bundle bundle = new Bundle();
                            List<ApplyInfo> applyInfoList = ResolveApplyInfo(applyBean);
                            // The cast holds because the list returned is the ArrayList field.
                            bundle.putSerializable("applyinfo", (Serializable) applyInfoList);
                            intent.putExtras(bundle);
                            intent.putExtra("type", type);
                            intent.putExtra("phoneno", phoneno2);
                            startActivity(intent);

                        }
                    }
                });
    }

    @OnClick(R.id.btn_friend_searchXQ)
    public void onClick() {
        Intent intent = new Intent(this,SearchCommActivity.class);
        intent.putExtra("phoneno", phoneno2);
        // Request code 1001 is matched in onActivityResult.
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1001. The picked name and id overwrite the field and xiaoquid, and
        // the field's enabled state is left as it was.
        if (requestCode == 1001 &&resultCode == 1001){
            String result_xiaoqu = data.getStringExtra("xiaoqu");
            et_friend_xiaoquname.setText(result_xiaoqu);
            xiaoquid = data.getStringExtra("xiaoquid");
        }
    }
}
