/*
 * Password reset screen: the user requests an SMS code for a phone number, then submits that code
 * with a new password entered twice. GetYanzm validates the number and calls smsUrl. When the
 * reply arrives, it stores the returned code in yanzm and the number it was sent to in yzmPhone.
 * RegistOk checks the typed code and phone against those two fields and the password rules before
 * calling findpwdUrl. A "succ" result returns to LoginActivity with the phone number, and any
 * other result shows the server's cause in a dialog, so a code must be requested on this screen
 * before a reset can pass.
 */
package com.cn.telsatro.openmydoor.Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Bean.PwdBean;
import com.cn.telsatro.openmydoor.Bean.YzmBean;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.util.DialogWithYesOrNoUtils;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.TimerCount;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPwdActivity extends BaseActivity {
    private static final String TAG = "ForgetPwdActivity";
    private Button btn_redo;
    private Button btn_reYzm;
    private EditText et_re_phone;
    private EditText et_re_yzm;
    private EditText et_re_pwd;
    private EditText et_re_repwd;
    /**
     * Filled by ForgetPwdActivity$$ViewBinder during ButterKnife.bind, so it is null until
     * onCreate calls bind.
     */
    @Bind(R.id.title)
    TextView title;
    /**
     * Code from the last smsUrl reply. It stays null until a reply arrives, and in that state
     * every non-empty code typed fails RegistOk's comparison.
     */
    String yanzm;
    /**
     * Phone number that yanzm was requested for; a reset for any other number is rejected even
     * with the right code.
     */
    String yzmPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        // Binding must come before the setText on title, which would otherwise still be null.
        ButterKnife.bind(this);
        title.setText(getString(R.string.forgetpwd));
        // initView assigns the buttons, so it must run before the listeners are attached.
        initView();
        btn_redo.setOnClickListener(new RegistOk());
        btn_reYzm.setOnClickListener(new GetYanzm());
    }

    /**
     * 初始化UI
     */
    private void initView() {
        btn_redo = (Button) findViewById(R.id.btn_redo);
        btn_reYzm = (Button) findViewById(R.id.btn_reYzm);
        // The phone field is the R.id.et_edit_pwd view, prefilled from the "phone" extra of the
        // launching intent.
        et_re_phone = (EditText) findViewById(R.id.et_edit_pwd);
        et_re_yzm = (EditText) findViewById(R.id.et_re_yzm);
        et_re_pwd = (EditText) findViewById(R.id.et_re_pwd);
        et_re_repwd = (EditText) findViewById(R.id.et_re_repwd);
        et_re_phone.setText(getIntent().getStringExtra("phone"));
    }
    /**
     * 返回
     *
     * @param view
     */
    public void back(View view) {
        // Returns to LoginActivity carrying whatever is currently typed in the phone and
        // new-password fields as phoneno and pwd extras.
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.putExtra("phoneno",et_re_phone.getText().toString());
        intent.putExtra("pwd",et_re_pwd.getText().toString());
        startActivity(intent);
        finish();

    }
    /**
     * 重置密码
     */
    class RegistOk implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            String phone = et_re_phone.getText().toString();
            String yzm = et_re_yzm.getText().toString();
            String pwd = et_re_pwd.getText().toString();
            String repwd = et_re_repwd.getText().toString();
            // Checks run in order and only the first failure is shown: empty code, then code or
            // phone differing from the last request, then either password under 6 characters, then
            // a mismatch. For example, a matching code with pwd "12345" stops at the length check.
            if (yzm.equals("")) {
                MyToast.showToast(getApplicationContext(), "请输入验证码！");

            } else if (!yzm.equals(yanzm) || !phone.equals(yzmPhone)) {
                MyToast.showToast(getApplicationContext(), "请输入正确的验证码！");

            } else if (pwd.length()<6) {
                MyToast.showToast(getApplicationContext(), "密码长度不能小于6位");
            } else if (repwd.length()<6) {
                MyToast.showToast(getApplicationContext(), "密码长度不能小于6位");
            } else if (!pwd.equals(repwd)) {
                MyToast.showToast(getApplicationContext(), "两次密码输入不一致");
            } else {
                // Built only after every local check has passed; it sends the phone, the new
                // password as typed, and the app version.
                Map map = new HashMap();
                map.put("phoneno", phone);
                map.put("pwd", et_re_pwd.getText().toString());
                map.put("appversion", PhoneUtil.getVersion(ForgetPwdActivity.this));
                HttpManager.getService().findpwdUrl( map).
                        subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PwdBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                MyToast.showToast(ForgetPwdActivity.this, getString(R.string.net_error));

                            }

                            @Override
                            public void onNext(PwdBean pwdBean) {
                                // On "succ" only the phone number is handed back, so LoginActivity
                                // receives no password extra from this path.
                                if (pwdBean.getResult().equals("succ")) {
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    intent.putExtra("phoneno", et_re_phone.getText().toString());
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // The dialog's confirm callback does nothing, so the user
                                    // stays on this screen and can try again.
                                    DialogWithYesOrNoUtils.getInstance().showDialog(ForgetPwdActivity.this, getString(R.string.dialogtitle), "确定", pwdBean.getCause(), new DialogWithYesOrNoUtils.DialogCallback() {
                                        @Override
                                        public void exectEvent() {

                                        }
                                    });
                                }
                            }
                        });
            }
        }
    }

    /**
     * 获取验证码
     */
    class GetYanzm implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // EditText.length() counts the typed characters, so an empty field is caught here
            // before the PhoneUtil.isMobileNO format check.
            if (et_re_phone.length() == 0) {
                MyToast.showToast(getApplicationContext(), "请输入手机号");

            } else if (!PhoneUtil
                    .isMobileNO(et_re_phone.getText().toString())) {
                MyToast.showToast(getApplicationContext(), "请输入正确的手机号");

            } else {
                // Captured as final so that onNext records the number the code was requested for,
                // even if the field is edited before the reply arrives.
                final String phone = et_re_phone.getText().toString();
                HttpManager.getService().smsUrl(phone).
                        subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<YzmBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                MyToast.showToast(ForgetPwdActivity.this, getString(R.string.net_error));

                            }

                            @Override
                            public void onNext(YzmBean yzmBean) {
                                // Overwrites any earlier code, so RegistOk only accepts the code
                                // from the most recent request.
                                yanzm = yzmBean.getYzm();
                                yzmPhone = phone;
                            }
                        });


                // The toast and the TimerCount on btn_reYzm (60000 and 1000) start as soon as the
                // request is issued, without waiting for the reply.
                MyToast.showToast(getApplicationContext(), "验证码已发送");
                //出现倒计时的效果
                TimerCount timer = new TimerCount(60000, 1000, btn_reYzm);
                timer.start();
            }
        }
    }


}
