/*
 * Verifies a phone number by SMS code and then logs the user in. onCreate reads the number and
 * password from the launching intent and calls getSms at once. getSms stores the code the server
 * returns in yanzm, and onClick later compares it with what the user typed. A match sends relogin,
 * and only a "succ" result leads to loginAction, whose result code chooses a dialog, the
 * registration or visitor flow, or a move to MainActivity. Until a code request succeeds, yanzm
 * stays null and every check fails.
 */
package com.cn.telsatro.openmydoor.Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Activity.MainActivity;
import com.cn.telsatro.openmydoor.Apply.UserRegActivity;
import com.cn.telsatro.openmydoor.Bean.YzmBean;
import com.cn.telsatro.openmydoor.Login.bean.LoginBean;
import com.cn.telsatro.openmydoor.Login.bean.YanZBean;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.ApiCoreSevice;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.http.work.TwoNet;
import com.cn.telsatro.openmydoor.util.DialogWithYesOrNoUtils;
import com.cn.telsatro.openmydoor.util.Md5;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.util.TimerCount;
import com.cn.telsatro.openmydoor.visitors.SelectCityActivity;
import com.cn.telsatro.openmydoor.visitors.VisitorH5Activity;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SmsActivity extends BaseActivity {

    /**
     * These are filled by the generated binder when ButterKnife.bind runs in onCreate, so they are
     * null before that call.
     */
    @Bind(R.id.et_sms_phone)
    EditText etSmsPhone;
    @Bind(R.id.et_sms_yzm)
    EditText etSmsYzm;
    @Bind(R.id.btn_sms_getYzm)
    Button btnSmsGetYzm;
    @Bind(R.id.btn_sms_do)
    Button btnSmsDo;
    /**
     * Comes from the launching intent and is reused by getSms, the relogin callback and
     * loginAction.
     */
    private String phoneno;
    /**
     * Set only in getSms's onNext and overwritten by each successful resend, so only the latest
     * code is accepted.
     */
    private String yanzm;
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);
        // Binding must come before initView, which writes to etSmsPhone.
        ButterKnife.bind(this);
        phoneno = getIntent().getStringExtra("phoneno");
        pwd = getIntent().getStringExtra("pwd");
        initView();
        // The first code is requested automatically, so the user only presses the get button to
        // resend.
        getSms(phoneno);
    }

    private void initView() {
        etSmsPhone.setText(phoneno);
        // Disabling the field keeps its text equal to phoneno. This matters because relogin reads
        // the field, while getSms and loginAction use phoneno.
        etSmsPhone.setEnabled(false);
    }

    @OnClick({R.id.btn_sms_getYzm, R.id.btn_sms_do})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sms_getYzm:
                getSms(phoneno);
                break;
            case R.id.btn_sms_do:
                // The code is only known once the SMS request has succeeded
                if (yanzm != null && yanzm.equals(etSmsYzm.getText().toString())) {
                    Map<String, String> map = new HashMap<>();
                    map.put("phoneno", etSmsPhone.getText().toString());
                    map.put("yzm", yanzm);
                    map.put("meid", PhoneUtil.getMeid(this));
                    map.put("appversion", PhoneUtil.getVersion(this));
                    // The request runs on the io scheduler and its callbacks on the main thread,
                    // so the toasts and the follow-up login start from the UI thread.
                    HttpManager.getService()
                            .relogin(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<YanZBean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    MyToast.showToast(SmsActivity.this, getString(R.string.net_error));
                                }

                                @Override
                                public void onNext(YanZBean yanZBean) {
                                    // Any result other than "succ" shows the server's cause text
                                    // and does not log in.
                                    if (yanZBean.getResult().equals("succ")) {
                                        // Logs in with the number and password received through
                                        // the intent, not the values in the views.
                                        loginAction(phoneno, pwd);
                                    } else {
                                        MyToast.showToast(SmsActivity.this, yanZBean.getCause());
                                    }
                                }
                            });
                } else {
                    MyToast.showToast(this, "验证码输入有误！");
                }
                break;
        }
    }

    public void getSms(String phoneno) {
        HttpManager.getService()
                .smsUrl(phoneno)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<YzmBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToast.showToast(SmsActivity.this, getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(YzmBean yzmBean) {
                        // The code stays here for comparison in onClick rather than being checked
                        // by the server in that step.
                        yanzm = yzmBean.getYzm();
                        MyToast.showToast(getApplicationContext(), "验证码已发送");
                        // A TimerCount is built with 60000, 1000 and the resend button and started
                        // only after a successful request, so a failed request starts none.
                        TimerCount timer = new TimerCount(60000, 1000, btnSmsGetYzm);
                        timer.start();
                    }
                });
    }

    /**
     * Sends the full login request with device details and acts on the returned code string. It is
     * reached only after a successful relogin.
     */
    public void loginAction(final String strphone, final String strpwd) {
        Map<String,String> par = new HashMap<>();

        par.put("phoneno", strphone);
        // Only the password is hashed before sending. The unhashed strpwd is what gets saved on
        // success.
        par.put("password", Md5.getMd5(strpwd));
        par.put("system", "android");
        par.put("meid", PhoneUtil.getMeid(this));
        par.put("model", PhoneUtil.getMobileModel(this));
        par.put("version", PhoneUtil.getSystemVersion());
        par.put("appversion", PhoneUtil.getVersion(this));

        // Uses the Retrofit instance from TwoNet, not HttpManager. ProgressSubscriber is given
        // this activity and calls onFail instead of onNext when the request fails.
        TwoNet.getRetrofit().create(ApiCoreSevice.class).getLogin(par)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<LoginBean>(new SubscriberOnNextListener<LoginBean>() {
                    @Override
                    public void onNext(LoginBean loginBean) {
                        // Comparing with the literal first means a null code matches no branch and
                        // ends in the generic dialog at the end.
                        if ("2".equals(loginBean.getCode())) {
                            // Code 2 shows a yes/no dialog whose callback is empty, so confirming
                            // takes no further action here.
                            DialogWithYesOrNoUtils.getInstance()
                                    .showYesOrNoDialog(SmsActivity.this, "提示", "去注册", loginBean.getCodeMsg(),
                                            new DialogWithYesOrNoUtils.DialogCallback() {
                                                @Override
                                                public void exectEvent() {

                                                }
                                            });
                        } else if ("3".equals(loginBean.getCode())) {
                            DialogWithYesOrNoUtils.getInstance()
                                    .showDialog(SmsActivity.this, "提示", "确定", loginBean.getCodeMsg(),
                                            new DialogWithYesOrNoUtils.DialogCallback() {
                                                @Override
                                                public void exectEvent() {

                                                }

                                            });
                        } else if ("4".equals(loginBean.getCode())) {
                            // Code 4 offers two paths. The DialogCallback runs noUser, and the
                            // CancelDialogCallback opens UserRegActivity with the phone number and
                            // an empty doorid.
                            DialogWithYesOrNoUtils.getInstance()
                                    .showCancelDialog(SmsActivity.this, "提示",
                                            getString(R.string.walkaround), getString(R.string.authentication),
                                            loginBean.getCodeMsg(), new DialogWithYesOrNoUtils.DialogCallback() {
                                                @Override
                                                public void exectEvent() {
                                                    noUser();
                                                }
                                            }, new DialogWithYesOrNoUtils.CancelDialogCallback() {
                                                @Override
                                                public void exectEvent() {
                                                    Intent intent = new Intent(SmsActivity.this, UserRegActivity.class);
                                                    intent.putExtra("phoneno", phoneno);
                                                    intent.putExtra("doorid", "");
                                                    startActivity(intent);
                                                }
                                            });

                        } else if ("0".equals(loginBean.getCode())) {
                            // Code 0 saves the number, the password and the userId through SPUtil,
                            // opens MainActivity and finishes, so back does not return here.
                            Intent intent = new Intent(SmsActivity.this, MainActivity.class);
                            SPUtil.put(SmsActivity.this,"phoneno",strphone);
                            SPUtil.put(SmsActivity.this,"pwd",strpwd);
                            SPUtil.put(SmsActivity.this, "userId", loginBean.getData().getUserId());
                            // phoneno and pwd here are the same values loginAction received,
                            // because onNext passes those fields in.
                            intent.putExtra("phoneno", phoneno);
                            intent.putExtra("pwd", pwd);
                            startActivity(intent);
                            finish();
                        } else {
                            DialogWithYesOrNoUtils.getInstance()
                                    .showDialog(SmsActivity.this, "提示", "确认", loginBean.getCodeMsg(),
                                            new DialogWithYesOrNoUtils.DialogCallback() {
                                                @Override
                                                public void exectEvent() {

                                                }
                                            });
                        }
                    }

                    @Override
                    public void onFail() {
                        // Failure shows the same network error toast as the other two requests.
                        MyToast.showToast(SmsActivity.this, getString(R.string.net_error));
                    }
                }, this));
    }

    /**
     * Takes a View so it can serve as a click handler.
     */
    public void back(View view) {
        finish();
    }

    public void noUser() {
        // SPUtil.get is given "" as its default, and String.valueOf turns its result into text. A
        // missing id or name therefore sends the user to SelectCityActivity, and only when both
        // are non-empty does VisitorH5Activity open with them.
        String xiaoquid = String.valueOf(SPUtil.get(this, "communityId", ""));
        String xiaoquname = String.valueOf(SPUtil.get(this, "communityName", ""));
        if (xiaoquid.equals("") || xiaoquname.equals(""))
        {
            startActivity(new Intent(this, SelectCityActivity.class));
        } else {
            Intent intent2 = new Intent(this, VisitorH5Activity.class);
            intent2.putExtra("communityId", xiaoquid);
            intent2.putExtra("communityName", xiaoquname);
            startActivity(intent2);
        }
    }
}
