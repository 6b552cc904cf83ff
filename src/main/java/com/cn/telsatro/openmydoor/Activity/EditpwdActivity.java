/*
 * Changes the logged-in user's password. The entered old password is checked against the one
 * stored in preferences, the new password and its repeat are checked for length and equality, and
 * only then is the update sent to the server. On success the user is sent to LoginActivity and
 * this screen closes; otherwise the server's cause or a network error is shown as a toast.
 */
package com.cn.telsatro.openmydoor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.Bean.PwdBean;
import com.cn.telsatro.openmydoor.Login.LoginActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditpwdActivity extends BaseActivity {
    private static final String TAG = "EditpwdActivity";
    @Bind(R.id.title)
    TextView title;
    //控件
    private EditText et_pwd;
    private EditText et_edit_pwd;
    private EditText et_edit_repwd;
    private TextView tv_phoneno;
    private Button btn_edit_do;
    //数据
    private String user_phoneno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editpwd);
        // Must follow setContentView so that the bound title view can be found.
        ButterKnife.bind(this);
        title.setText(getString(R.string.changepwd));
        // Stored phone number, an empty string if none; it is shown in the prompt and sent with
        // the request.
        user_phoneno = (String) SPUtil.get(getApplicationContext(), "phoneno", "");
        initView();
        tv_phoneno.setText("您正在为" + user_phoneno + "修改密码");
        btn_edit_do.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //旧密码
                String pwd = et_pwd.getText().toString();
                //新密码
                String newPwd = et_edit_pwd.getText().toString();
                //重复新密码
                String repwd = et_edit_repwd.getText().toString();
                //真旧密码
                String user_pwd = (String) SPUtil.get(getApplicationContext(), "pwd", "");
                // The checks run in order and only the first failing one shows its toast; e.g.
                // with the old password correct and a new password of "abc12" (5 characters), it
                // stops at the length check.
                if (!pwd.equals(user_pwd)) {
                    MyToast.showToast(getApplicationContext(), "请输入正确密码！");
                    return;
                } else if (newPwd.length() < 6) {
                    MyToast.showToast(getApplicationContext(), "密码长度不能小于6位");
                } else if (repwd.length() < 6) {
                    MyToast.showToast(getApplicationContext(), "密码长度不能小于6位");
                } else if (!newPwd.equals(repwd)) {
                    MyToast.showToast(getApplicationContext(), "两次密码输入不一致");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("phoneno", user_phoneno);
                    // The repeat field is sent, which equals the new password once the checks
                    // above pass; the old password is not part of the request.
                    map.put("pwd", et_edit_repwd.getText().toString());
                    map.put("appversion", PhoneUtil.getVersion(EditpwdActivity.this));
                    // The call runs on an IO thread, with its callbacks on the main thread so that
                    // toasts and navigation happen there.
                    HttpManager.getService().updatepwd(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<PwdBean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    MyToast.showToast(EditpwdActivity.this, getString(R.string.net_error));
                                }

                                @Override
                                public void onNext(PwdBean pwdBean) {
                                    // "succ" means the change was accepted; any other result shows
                                    // the cause supplied by the server.
                                    if (pwdBean.getResult().equals("succ")) {
                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                        finish();
                                    } else {
                                        MyToast.showToast(getApplicationContext(), pwdBean.getCause());
                                    }
                                }
                            });
                }
            }
        });
    }

    private void initView() {
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_edit_pwd = (EditText) findViewById(R.id.et_edit_pwd);
        et_edit_repwd = (EditText) findViewById(R.id.et_edit_repwd);
        tv_phoneno = (TextView) findViewById(R.id.tv_phoneno);
        btn_edit_do = (Button) findViewById(R.id.btn_edit_do);
    }


    public void back(View view) {
        finish();
    }
}
