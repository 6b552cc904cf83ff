/*
 * Startup screen that chooses where the user goes next. It opens the guide pages when the stored
 * lastVersion is empty or differs from the current app version. It opens the login screen when the
 * date check on the stored time returns true or when no saved credentials exist. Otherwise it logs
 * in automatically with the saved phone number and password. The handler defers both the
 * login-screen switch (what 1) and the auto-login (what 2). loginFirst posts the credentials and,
 * on code "0", saves them with the user id and opens MainActivity; any other code or a network
 * error opens LoginActivity prefilled with them.
 */
package com.cn.telsatro.openmydoor.Login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.cn.telsatro.openmydoor.Activity.MainActivity;
import com.cn.telsatro.openmydoor.GuidePages.GuidePageActivity;
import com.cn.telsatro.openmydoor.Login.bean.LoginBean;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.SysApplication;
import com.cn.telsatro.openmydoor.http.ApiCoreSevice;
import com.cn.telsatro.openmydoor.http.work.TwoNet;
import com.cn.telsatro.openmydoor.util.DateUtil;
import com.cn.telsatro.openmydoor.util.Md5;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class First extends Activity {
    private static final String TAG ="First" ;
    /**
     * Saved credentials read from SPUtil in onCreate, empty strings when nothing is stored, and
     * used again by loginFirst.
     */
    String phoneno;
    String pwd;
    /**
     * Messages are sent with a zero delay, so the navigation runs on a later pass of the main
     * looper after onCreate has returned rather than inside it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // No usable credentials: show the login screen and finish so this screen is not
                // left on the back stack.
                case 1:
                    startActivity(new Intent(First.this, LoginActivity.class));
                    finish();
                    break;
                // Both credentials are present, so try them against the server.
                case 2:
                    loginFirst();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first);
        SysApplication.getInstance().addActivity(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        phoneno = (String) SPUtil.get(this, "phoneno", "");
        pwd = (String) SPUtil.get(this, "pwd", "");

        // With no stored time the default 0 makes date1 the epoch.
        long data = (long) SPUtil.get(this, "time", 0l);

        Date date1 = new Date(data);
        Log.d(TAG, "onCreate: "+date1.getTime());
        Date date2 = new Date();
        DateUtil.getInstance().DateUtil(date1, date2);
        Log.d(TAG, "onCreate: "+PhoneUtil.getVersion(this)+"--"+SPUtil.get(this, "lastVersion", ""));
        // The version string must equal the stored lastVersion and that stored value must not be
        // empty, so an install with no lastVersion saved always goes to the guide pages.
        if (PhoneUtil.getVersion(this).equals((String) SPUtil.get(this, "lastVersion", ""))&&!(SPUtil.get(this, "lastVersion", "").equals(""))) {

            // When the date check returns true, the saved phone number and password are blanked
            // before the login screen opens, so a later launch finds no credentials to auto-login
            // with.
            if (DateUtil.getInstance().DateUtil(date1, date2)) {

                SPUtil.put(this, "phoneno", "");
                SPUtil.put(this, "pwd", "");
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else if (!phoneno.equals("")&&!pwd.equals("")) {
                if (!phoneno.equals("")&&!pwd.equals("")){
                    handler.sendEmptyMessageDelayed(2,0);
                }
            }else{
                handler.sendEmptyMessageDelayed(1,0);
            }
        } else {
            Intent intent = new Intent(this, GuidePageActivity.class);
            startActivity(intent);
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // JPush lifecycle hooks, kept paired with the onPause call below.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    private void loginFirst() {
        // The password is sent as its Md5.getMd5 hash, together with device details from
        // PhoneUtil.
        Map<String, String> map = new HashMap();
        map.put("phoneno", phoneno);
        map.put("password", Md5.getMd5(pwd));
        map.put("system", "android");
        map.put("meid",  PhoneUtil.getMeid(this));
        map.put("model", PhoneUtil.getMobileModel(First.this));
        map.put("version", PhoneUtil.getSystemVersion());
        map.put("appversion", PhoneUtil.getVersion(this));
        // The request runs on the io scheduler and callbacks arrive on the main thread, so they
        // can start activities directly.
        TwoNet.getRetrofit().create(ApiCoreSevice.class).getLogin(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<LoginBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Any failure falls back to LoginActivity with the unhashed credentials as
                        // extras so that screen can prefill them. REORDER_TO_FRONT brings an
                        // existing instance forward instead of stacking a new one.
                        Intent intent = new Intent(First.this, LoginActivity.class);
                        intent.putExtra("phoneno",phoneno);
                        intent.putExtra("pwd",pwd);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        finish();

                    }

                    @Override
                    public void onNext(LoginBean loginBean) {

                        // "0" is the only success code. Comparing from the literal side sends a
                        // null code to the else branch instead of throwing.
                        if ("0".equals(loginBean.getCode())) {
                            Intent intent = new Intent(First.this, MainActivity.class);
                            SPUtil.put(First.this, "phoneno",phoneno);
                            SPUtil.put(First.this, "pwd", pwd);
                            // getData() is dereferenced only in this success branch.
                            SPUtil.put(First.this,"userId",loginBean.getData().getUserId());
                            intent.putExtra("phoneno", phoneno);
                            intent.putExtra("pwd", pwd);
                            // A launchBundle extra that this activity received is forwarded
                            // unchanged to MainActivity when present.
                            if (getIntent().getBundleExtra("launchBundle")!=null) {
                                intent.putExtra("launchBundle", getIntent().getBundleExtra("launchBundle"));
                            }
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(First.this, LoginActivity.class);
                            intent.putExtra("phoneno",phoneno);
                            intent.putExtra("pwd",pwd);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            finish();

                        }
                    }
                });
    }
}
