/*
 * Runs the login screen: it checks the phone and password input, posts a login request with an MD5
 * of the password plus device details, and then acts on the server's code by opening the main
 * screen, registration, SMS verification, profile completion or guest mode. onCreate binds the
 * views, fills them from intent extras, stores the app version and reads the saved phone. onResume
 * uses that saved phone to ask the server for the application status and to show or hide its
 * entry. The phoneno and pwd fields are filled by onClick and read later by the dialog callbacks
 * in loginAction. Guest mode goes straight to the visitor page when a community is cached, and
 * otherwise to city selection.
 */
package com.cn.telsatro.openmydoor.Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Activity.MainActivity;
import com.cn.telsatro.openmydoor.Apply.UserRegActivity;
import com.cn.telsatro.openmydoor.Login.bean.LoginBean;
import com.cn.telsatro.openmydoor.Login.bean.ReviewBean;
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
import com.cn.telsatro.openmydoor.visitors.SelectCityActivity;
import com.cn.telsatro.openmydoor.visitors.VisitorH5Activity;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity {

    private final static String TAG = LoginActivity.class.getSimpleName();

    /**
     * The fields below are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @Bind(R.id.et_login_phone)
    EditText etLoginPhone;
    @Bind(R.id.et_login_pwd)
    EditText etLoginPwd;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.btn_reg)
    Button btnReg;
    @Bind(R.id.btn_ForgetPwd)
    Button btnForgetPwd;
    @Bind(R.id.btn_review)
    LinearLayout btnReview;
    @Bind(R.id.tv_review)
    TextView tvReview;
    @Bind(R.id.btn_visitors)
    ImageView mBtnVisitors;

    /**
     * Starts as the saved phone from SharedPreferences and is replaced by the typed phone once the
     * input passes the checks. onResume and the dialog callbacks read it. pwd is only set by a
     * login that passes the checks.
     */
    String phoneno;
    String pwd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: bind looks up ids in the layout inflated here, and initView writes to
        // fields that stay null until bind has run.
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initView();

        //缓存当前版本
        SPUtil.put(this, "lastVersion", PhoneUtil.getVersion(this));
        // This is read only once per activity instance, so a phone saved after a successful login
        // is not seen here until the activity is created again.
        phoneno = (String) SPUtil.get(this, "phoneno", "");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // "".equals(null) is false, so a null value reaches the second test and is rejected; both
        // empty and null skip the status query. A saved phone replaces any phone that initView
        // took from the intent.
        if (!"".equals(phoneno) && phoneno != null) {
            etLoginPhone.setText(phoneno);
            //获取最新信息判断,审核信息。
            initData();
        }
    }

    private void initData() {
        Map<String,String> map =new HashMap<>();
        // The phone is read again from storage instead of from the field. The field may already
        // hold a newer typed number, while storage only changes on a code "0" login.
        map.put("phoneno", String.valueOf(SPUtil.get(this, "phoneno", "")));
        HttpManager.getService().applyApiCheckapply(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReviewBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request hides the status entry rather than showing an error.
                        btnReview.setVisibility(View.GONE);

                    }

                    @Override
                    public void onNext(ReviewBean reviewBean) {
                        // The entry is shown, with the server's desc as its text, only when result
                        // is "succ" and code is "1". Any other combination hides it. For example,
                        // result "succ" with code "2" hides it.
                        if (reviewBean.getResult().equals("succ")) {
                            if (reviewBean.getCode().equals("1")) {//1，审核中，显示审核进度入口
                                tvReview.setText(reviewBean.getDesc());
                                btnReview.setVisibility(View.VISIBLE);

                            } else {
                                btnReview.setVisibility(View.GONE);
                            }

                        } else {
                            btnReview.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 用启动本页面时传入的手机号和密码填充输入框
        etLoginPhone.setText(getIntent().getStringExtra("phoneno"));
        // getStringExtra returns null when the extra is absent, and TextView shows null as empty
        // text, so a plain launch leaves both inputs blank.
        etLoginPwd.setText(getIntent().getStringExtra("pwd"));
    }


    /**
     * The click listeners attached at bind time call this method for all five ids.
     */
    @OnClick({R.id.btn_login, R.id.btn_reg, R.id.btn_ForgetPwd, R.id.btn_visitors, R.id.btn_review})
    public void onClick(View view) {
        switch (view.getId()) {
            // 登陆
            case R.id.btn_login:
                // The checks run in order: empty phone, then phone format through
                // PhoneUtil.isMobileNO, then empty password. The first one that fails shows a
                // toast and stops. For example, "123" is not empty but fails the format check. The
                // password is not trimmed, so a single space passes.
                if (etLoginPhone.getText().toString().equals("")) {//手机号码为空
                    MyToast.showToast(getApplicationContext(), "手机号不能为空");
                } else if (!PhoneUtil.isMobileNO(etLoginPhone.getText().toString())) {//手机号码不正确
                    MyToast.showToast(getApplicationContext(), "请输入正确的手机号");
                } else if (etLoginPwd.getText().toString().equals("")) {//密码为空
                    MyToast.showToast(getApplicationContext(), "密码不能为空");
                } else {
                    // The fields are set only after all checks pass, so the dialog callbacks in
                    // loginAction always see values that passed them.
                    phoneno = etLoginPhone.getText().toString();
                    pwd = etLoginPwd.getText().toString();
                    loginAction(phoneno, pwd);
                }
                break;
            // 注册
            case R.id.btn_reg:
                startActivity(new Intent(this, RegActivity.class));
                break;
            // 忘记密码
            case R.id.btn_ForgetPwd:
                // This screen receives the number under the key "phone", while the other screens
                // use "phoneno".
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                // 将本页面的电话号码传到忘记密码页面
                // 即可点即用
                intent.putExtra("phone", etLoginPhone.getText().toString());
                startActivity(intent);
                break;
            // 游客模式
            case R.id.btn_visitors:
                // This adds a second guard on top of the debouncing listener before guest mode
                // starts.
                if (!PhoneUtil.isFastDoubleClick()) {
                    noUser();
                }
                break;
            //审核中的按钮点击
            case R.id.btn_review:
                    // No data is passed; the target screen gets nothing from here.
                    Intent intents = new Intent(this, ReviewProgressActivity.class);
                    startActivity(intents);
                break;

        }
    }


    /**
     * The server receives only the MD5 of the password, together with the device identifier,
     * model, OS version and app version. The plain text in strpwd is what gets saved and forwarded
     * on success.
     */
    public void loginAction(final String strphone, final String strpwd) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", strphone);
        map.put("password", Md5.getMd5(strpwd));
        map.put("system", "android");
        map.put("meid", PhoneUtil.getMeid(this));
        map.put("model", PhoneUtil.getMobileModel(this));
        map.put("version", PhoneUtil.getSystemVersion());
        map.put("appversion", PhoneUtil.getVersion(this));

        // The request uses TwoNet's Retrofit instance instead of HttpManager. Results are observed
        // on the main thread because every branch shows dialogs or starts activities.
        TwoNet.getRetrofit().create(ApiCoreSevice.class).getLogin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<LoginBean>() {
                    @Override
                    public void onNext(LoginBean loginBean) {
                        // Code "2" offers two choices: the confirm callback enters guest mode
                        // through noUser, and the cancel callback opens registration with the
                        // phone filled in.
                        if ("2".equals(loginBean.getCode())) { // 该手机号码未注册过
                            DialogWithYesOrNoUtils.getInstance().showCancelDialog(LoginActivity.this,
                                    "提示", getString(R.string.walkaround), "去注册",
                                    loginBean.getCodeMsg(), new DialogWithYesOrNoUtils.DialogCallback() {
                                        @Override
                                        public void exectEvent() {
                                            noUser();
                                        }
                                    }, new DialogWithYesOrNoUtils.CancelDialogCallback() {
                                        @Override
                                        public void exectEvent() {
                                            Intent intent = new Intent(LoginActivity.this, RegActivity.class);
                                            // When called from onClick, the phoneno field equals
                                            // strphone, because onClick sets the field just before
                                            // calling loginAction.
                                            intent.putExtra("phoneno", phoneno);//跳转注册页面携带手机号
                                            // REORDER_TO_FRONT brings an existing RegActivity in
                                            // the task to the front instead of stacking a new one.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            startActivity(intent);
                                        }
                                    });

                        } else if ("3".equals(loginBean.getCode())) { // 用户名和密码错误
                            DialogWithYesOrNoUtils.getInstance().showDialog(LoginActivity.this,
                                    "提示", "确定", loginBean.getCodeMsg(),
                                    new DialogWithYesOrNoUtils.DialogCallback() {
                                        @Override
                                        public void exectEvent() {
                                        }
                                    });
                        } else if ("5".equals(loginBean.getCode())) { //5，手机验证
                            // Code "5": the confirm callback opens SMS verification, and the
                            // cancel callback does nothing, which leaves the user on this screen.
                            DialogWithYesOrNoUtils.getInstance().showCancelDialog(LoginActivity.this,
                                    "提示", "立即验证", "稍后验证", loginBean.getCodeMsg(),
                                    new DialogWithYesOrNoUtils.DialogCallback() {
                                        @Override
                                        public void exectEvent() {

                                            Intent intent = new Intent(LoginActivity.this, SmsActivity.class);
                                            intent.putExtra("phoneno", phoneno);//跳转短信验证页面携带手机号
                                            intent.putExtra("pwd", pwd);//携带密码
                                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            startActivity(intent);
                                            // The login screen is finished, so the SMS page has to
                                            // rely on the phone and password extras.
                                            finish();
                                        }
                                    }, new DialogWithYesOrNoUtils.CancelDialogCallback() {
                                        @Override
                                        public void exectEvent() {
                                        }
                                    });
                        } else if ("4".equals(loginBean.getCode())) { // 完善用户信息
                            // Code "4": the confirm callback enters guest mode, and the cancel
                            // callback opens user authentication.
                            DialogWithYesOrNoUtils.getInstance().showCancelDialog(LoginActivity.this,
                                    "提示", getString(R.string.walkaround), getString(R.string.authentication), loginBean.getCodeMsg(),
                                    new DialogWithYesOrNoUtils.DialogCallback() {
                                        @Override
                                        public void exectEvent() {
                                            noUser();
                                        }
                                    }, new DialogWithYesOrNoUtils.CancelDialogCallback() {
                                        @Override
                                        public void exectEvent() {
                                            // 携带电话号码和空的门禁Id
                                            // 跳转到用户认证页面
                                            Intent intent = new Intent(LoginActivity.this, UserRegActivity.class);
                                            intent.putExtra("phoneno", phoneno);
                                            // An empty door id is passed because no door has been
                                            // chosen at this point.
                                            intent.putExtra("doorid", "");
                                            startActivity(intent);
                                        }
                                    });
                        } else if ("0".equals(loginBean.getCode())) { // 0  ,正常情况跳转到主页面

                            // Code "0": the phone, the plain password and the server's userId are
                            // saved before the main screen opens. The next launch then finds a
                            // phoneno and runs the status query in onResume. getData() is expected
                            // to be present for this code.
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            SPUtil.put(LoginActivity.this, "phoneno", strphone);
                            SPUtil.put(LoginActivity.this, "pwd", strpwd);
                            SPUtil.put(LoginActivity.this, "userId", loginBean.getData().getUserId());
                            intent.putExtra("phoneno", phoneno);
                            intent.putExtra("pwd", pwd);
                            startActivity(intent);
                            finish();

                        } else {
                            // Any code not handled above only shows the server's message with a
                            // single confirm button.
                            DialogWithYesOrNoUtils.getInstance().showDialog(LoginActivity.this,
                                    "提示", "确认", loginBean.getCodeMsg(),
                                    new DialogWithYesOrNoUtils.DialogCallback() {
                                        @Override
                                        public void exectEvent() {
                                        }
                                    });
                        }

                    }

                    /**
                     * 错误回调方法
                     */
                    @Override
                    public void onFail() {
                        // A network failure only shows a toast; the input fields and the status
                        // entry are left as they were.
                        MyToast.showToast(LoginActivity.this, getString(R.string.net_error));

                    }

                }, this));
    }


    /**
     * Both communityId and communityName must be non-empty to skip city selection. For example, a
     * stored id with an empty name still opens SelectCityActivity. Only the visitor-page path
     * finishes this screen, so Back from city selection returns here.
     */
    public void noUser() {
        // 访客模式
        String xiaoquid = String.valueOf(SPUtil.get(this, "communityId", ""));
        String xiaoquname = String.valueOf(SPUtil.get(this, "communityName", ""));

        if (!xiaoquid.equals("") && !xiaoquname.equals("")) {
            Intent intent = new Intent(this, VisitorH5Activity.class);
            intent.putExtra("communityId", xiaoquid);
            intent.putExtra("communityName", xiaoquname);
            startActivity(intent);
            finish();
        } else {
            startActivity(new Intent(LoginActivity.this, SelectCityActivity.class));
        }
    }

}
