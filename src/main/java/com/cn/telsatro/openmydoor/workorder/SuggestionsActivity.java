/*
 * Lets the user type a complaint or suggestion and submit it together with their stored phone
 * number, user id, the app version, and the community id from the launching intent. The text goes
 * through Base64Encoder.encode before it is sent. A reply with code "0" shows the server's message
 * and closes the screen, and any other code only shows the message.
 */
package com.cn.telsatro.openmydoor.workorder;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.http.work.ApiRepair;
import com.cn.telsatro.openmydoor.http.work.Net;
import com.cn.telsatro.openmydoor.util.Base64Encoder;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.workorder.entity.SaveRepair;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 投诉建议
 */
public class SuggestionsActivity extends BaseActivity {

    /**
     * Read once in onCreate from the "communityId" extra and sent as it is. It is null if the
     * launcher did not pass it.
     */
    private String communityId;



    @Bind(R.id.btn_submit)
    Button mBtnSubmit;

    @Bind(R.id.editText)
    EditText mEditText;
    @Bind(R.id.title)
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestions);
        ButterKnife.bind(this);
        mTitle.setText("投诉建议");

        communityId = getIntent().getStringExtra("communityId");

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is refused. Text made only of spaces is still sent.
                if ("".equals(mEditText.getText().toString())) {
                    MyToast.showToast(SuggestionsActivity.this, "请输入投诉内容！");
                } else {

                HashMap<String, String> map = new HashMap<>();
                // The phone number is cast to String, while the user id is turned into a string by
                // concatenation with an empty string.
                map.put("phoneno",(String) SPUtil.get(SuggestionsActivity.this, "phoneno", ""));
                map.put("appversion",PhoneUtil.getVersion(SuggestionsActivity.this));
                map.put("userId","" + SPUtil.get(SuggestionsActivity.this, "userId", ""));
                map.put("communityId",communityId);
                map.put("content",Base64Encoder.encode(mEditText.getText().toString()));


                // The request is not kept in any subscription list, and the ProgressSubscriber
                // gets this activity as its context.
                Net.getRetrofit().create(ApiRepair.class).apiSaveComplaintInfo(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<SaveRepair>() {
                            @Override
                            public void onNext(SaveRepair saveRepair) {
                                if ("0".equals(saveRepair.getCode())) {
                                    MyToast.showToast(SuggestionsActivity.this, saveRepair.getCodeMsg());
                                    finish();
                                }else {
                                    MyToast.showToast(SuggestionsActivity.this, saveRepair.getCodeMsg());
                                }

                            }

                            @Override
                            public void onFail() {
                                // On failure the typed text stays in the field, so the user can
                                // submit again.
                                MyToast.showToast(SuggestionsActivity.this,getString(R.string.net_error));

                            }
                        },SuggestionsActivity.this));
                }

            }
        });

    }

    /**
     * Finishes the activity. The (View) parameter gives it the shape of a click handler, and the
     * parameter itself is not used.
     */
    public void back(View view) {
        finish();
    }
}
