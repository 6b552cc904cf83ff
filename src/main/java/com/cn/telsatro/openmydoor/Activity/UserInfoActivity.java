/*
 * Profile screen that shows the user's avatar, phone number and nickname and leads to the nickname
 * and password editors. onCreate wires the two rows to onClick. onResume runs on every return to
 * the screen. It reloads the avatar from a fixed file path and asks the server for the user's info
 * on an IO thread, then updates the views on the main thread. The fetched nickname is kept in name
 * so onClick can pass it to NameActivity.
 */
package com.cn.telsatro.openmydoor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Bean.UserBean;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.RoundedImageView;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人信息：头像、手机号、昵称，修改昵称和密码
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvName;
    /**
     * Nickname from the last successful fetch; it stays null until one arrives, and the name row
     * then starts NameActivity with a null extra.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ((TextView) findViewById(R.id.title)).setText("个人信息");
        tvName = (TextView) findViewById(R.id.tv_name);
        findViewById(R.id.layout_name).setOnClickListener(this);
        findViewById(R.id.layout_pwd).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // decodeFile returns null when the file is absent or cannot be decoded, and that selects
        // the default user_info image below.
        Bitmap bt = BitmapFactory.decodeFile("/sdcard/wjhl/head.jpg");
        RoundedImageView head = (RoundedImageView) findViewById(R.id.rimg_head);
        if (bt != null) {
            head.setImageBitmap(bt);
        } else {
            head.setImageResource(R.mipmap.user_info);
        }
        Map<String, String> map = new HashMap<>();
        // String.valueOf turns the stored value into text, with "" passed to SPUtil.get as the
        // fallback.
        map.put("phoneno", String.valueOf(SPUtil.get(this, "phoneno", "")));
        map.put("appversion", PhoneUtil.getVersion(this));
        HttpManager.getService().getmyinfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<UserBean>() {
                    @Override
                    public void onNext(UserBean userBean) {
                        // Only a result of "succ" fills the name and phone views; any other result
                        // shows the server's cause text instead.
                        if (userBean.getResult().equals("succ")) {
                            name = userBean.getName();
                            tvName.setText(name);
                            ((TextView) findViewById(R.id.tv_phone)).setText(userBean.getPhoneno());
                        } else {
                            MyToast.showToast(UserInfoActivity.this, userBean.getCause());
                        }
                    }

                    @Override
                    public void onFail() {
                        MyToast.showToast(UserInfoActivity.this, getString(R.string.net_error));
                    }
                }, this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_name) {
            Intent intent = new Intent(this, NameActivity.class);
            intent.putExtra("name", name);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, EditpwdActivity.class));
        }
    }

    public void back(View view) {
        finish();
    }
}
