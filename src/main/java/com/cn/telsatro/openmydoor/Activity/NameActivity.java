/*
 * Edits the user's nickname: onCreate prefills the field from the "name" intent extra and loads
 * the saved phone number and password from SPUtil. onClick then sends the change through
 * HttpManager's updatemyinfoUrl call. The records field carries the Base64 of "nickname=<text>",
 * alongside the phone number, the password passed through Md5.getMd5 and the app version. A
 * ProgressSubscriber delivers the reply: "succ" shows a toast and closes the screen, any other
 * result shows the server's cause, and a failed call shows net_error.
 */
package com.cn.telsatro.openmydoor.Activity;

import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.Bean.PwdBean;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.util.Md5;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NameActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_name;
    private Button btn_save;
    private String phoneno, pwd;
    private static final String TAG = "NameActivity";
    @Bind(R.id.title)
    TextView title;

    @RequiresApi(api = 19)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name);
        // Must run before title is used, since the title field is only set by binding.
        ButterKnife.bind(this);
        title.setText(getString(R.string.nickname));
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setText(getIntent().getStringExtra("name"));
        btn_save = (Button) findViewById(R.id.btn_name_save);
        // Empty strings are the defaults when nothing was stored.
        phoneno = (String) SPUtil.get(NameActivity.this, "phoneno", "");
        pwd = (String) SPUtil.get(NameActivity.this, "pwd", "");
        btn_save.setOnClickListener(this);
    }

    /**
     * Closes the screen without sending anything.
     */
    public void back(View view) {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        // The check uses the raw text, so only a completely empty field is rejected; a field
        // holding a single space is sent. Example: "Tom" goes out as the Base64 of "nickname=Tom",
        // with NO_WRAP keeping the encoding on one line.
        String name = "nickname=" + et_name.getText().toString();
        if (et_name.getText().toString().equals("")) {
            MyToast.showToast(this, "请输入昵称！");
        } else {
            name = Base64.encodeToString(name.getBytes(), Base64.NO_WRAP);
            Map<String, String> map = new HashMap<>();
            map.put("phoneno", phoneno);
            map.put("pwd", Md5.getMd5(pwd));
            map.put("records", name);
            map.put("appversion", PhoneUtil.getVersion(NameActivity.this));
            HttpManager.getService().updatemyinfoUrl(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PwdBean>() {
                        @Override
                        public void onNext(PwdBean pwdBean) {
                            // Only the exact result "succ" counts as success; finish() then
                            // returns to the previous screen.
                            if (pwdBean.getResult().equals("succ")) {
                                MyToast.showToast(NameActivity.this, "修改成功");
                                finish();
                            } else {
                                MyToast.showToast(NameActivity.this, pwdBean.getCause());
                            }
                        }

                        @Override
                        public void onFail() {
                            MyToast.showToast(NameActivity.this, getString(R.string.net_error));
                        }
                    }, this));
        }
    }
}
