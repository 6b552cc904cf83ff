/*
 * Collects feedback text and a contact entry and sends them to the server. While the user types, a
 * text watcher keeps a remaining-characters counter and the submit button's enabled state in step
 * with a 200-character limit. On submit, the contact entry is validated, the text and contact are
 * packed into one string, and the request runs off the main thread. The reply is handled on the
 * main thread, where a success dialog closes the screen and any other outcome shows a toast.
 */
package com.cn.telsatro.openmydoor.About;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Login.bean.YanZBean;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.util.DialogWithYesOrNoUtils;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackActivity extends BaseActivity {

    @Bind(R.id.et_feedback)
    EditText etFeedback;
    @Bind(R.id.tv_feedback_size)
    TextView tvFeedbackSize;
    @Bind(R.id.et_feedback_email)
    EditText etFeedbackEmail;
    @Bind(R.id.btn_feedback_submit)
    Button btnFeedbackSubmit;
    @Bind(R.id.title)
    TextView title;
    private static final String TAG = "FeedbackActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        title.setText(getString(R.string.about_feedback));

        // Only onTextChanged does work; it recomputes the counter and button state from the full
        // current length on every edit.
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, at 150 characters the counter shows 50 in black and submit is
                // enabled; exactly 200 shows 0 and is still allowed.
                if (s.length() > 0 && s.length() <= 200) {
                    btnFeedbackSubmit.setEnabled(true);
                    tvFeedbackSize.setText(200 - s.length() + "");
                    tvFeedbackSize.setTextColor(getResources().getColor(R.color.font_black));
                } else if (s.length() > 200) {
                    btnFeedbackSubmit.setEnabled(false);
                    int i = s.length() - 200;
                    tvFeedbackSize.setText("-" + i);
                    tvFeedbackSize.setTextColor(getResources().getColor(R.color.myred));
                } else {
                    btnFeedbackSubmit.setEnabled(false);
                    tvFeedbackSize.setText("200");
                    tvFeedbackSize.setTextColor(getResources().getColor(R.color.font_black));
                }
                Log.d(TAG, "onTextChanged: " + s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void back(View view) {
        this.finish();
    }

    @OnClick(R.id.btn_feedback_submit)
    public void onClick() {
        // The length is not checked again here; the 1–200 limit is enforced only through the
        // button being disabled by the watcher.
        final String feedback = etFeedback.getText().toString();
        String email = etFeedbackEmail.getText().toString();
        // The contact entry is accepted if any one of the email, mobile-number or QQ checks
        // passes; otherwise nothing is sent and a toast reports the bad contact.
        if (PhoneUtil.isEmail(email) || PhoneUtil.isMobileNO(email) || PhoneUtil.isQQCorrect(email)) {
            final Map<String, String> info = new HashMap<>();
            String records = "content=" + feedback + "::connect=" + email;
            // The stored phone number defaults to an empty string when none is saved.
            info.put("phoneno", String.valueOf(SPUtil.get(this, "phoneno", "")));
            info.put("records", PhoneUtil.jiami(records));
            info.put("appversion", PhoneUtil.getVersion(this));
            // The call runs on the io scheduler and delivers on the main thread, so the dialog and
            // toast calls in the listener touch the UI from the correct thread.
            HttpManager.getService().fault_up(info)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<YanZBean>() {
                        @Override
                        public void onNext(YanZBean yanZBean) {
                            // Only a result of exactly "succ" counts as success; in both branches
                            // the server's cause text is what the user sees.
                            if (yanZBean.getResult().equals("succ")) {

                                DialogWithYesOrNoUtils.getInstance().showDialog(FeedbackActivity.this, "提示", "确定", yanZBean.getCause(), new DialogWithYesOrNoUtils.DialogCallback() {
                                    @Override
                                    public void exectEvent() {
                                        // Confirming the success dialog closes the feedback
                                        // screen.
                                        FeedbackActivity.this.finish();
                                    }
                                });
                            } else {
                                MyToast.showToast(FeedbackActivity.this, yanZBean.getCause());
                            }
                        }

                        @Override
                        public void onFail() {
                            // A failed request shows the generic network-error string rather than
                            // any server text.
                            MyToast.showToast(FeedbackActivity.this, getString(R.string.net_error));
                        }
                    }, this));
        } else {
            MyToast.showToast(this, "您输入的联系方式有误");
        }
    }
}
