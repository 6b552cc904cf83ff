/*
 * Serves both reporting a post and appealing a bill: the intent's type picks which pair of portal
 * calls to use, first to fetch the reasons and then to send the chosen one. The reasons fill mData
 * and a single-choice list. On submit, the checked row's position indexes mData for its stateid,
 * and the intent's postid extra is sent under postid or chargeid. Both calls send the stored phone
 * number and app version.
 */
package com.cn.telsatro.openmydoor.livingexpenses;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Bean.PwdBean;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.livingexpenses.bean.States;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 举报帖子（type "post"）或申诉账单：选择原因后提交，postid 为帖子或账单的 id
 */
public class AppealActivity extends BaseActivity {

    private ListView listView;
    /**
     * True only when the type extra is exactly "post"; any other value, or none, means a bill
     * appeal.
     */
    private boolean post;
    /**
     * Starts empty so that submit can check the position against it before the reasons arrive; it
     * is then replaced by the reply's list, in the same order as the rows shown.
     */
    private List<States.StatesBean> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal);
        post = "post".equals(getIntent().getStringExtra("type"));
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        listView = (ListView) findViewById(R.id.appeal_listview);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        Map<String, String> map = params();
        Observable<States> states = post ? HttpManager.getService().postApiGettousustates(map) : HttpManager.getService().getpaystates(map);
        states.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<States>() {
                    @Override
                    public void onNext(States s) {
                        // Any result other than succ shows the network-error toast and leaves the
                        // list as it was.
                        if (s.getResult().equals("succ")) {
                            mData = s.getStates();
                            List<String> names = new ArrayList<>();
                            for (States.StatesBean state : mData) {
                                names.add(state.getStatename());
                            }
                            // Row i shows mData's entry i, so a checked position can be used
                            // directly as an index into mData.
                            listView.setAdapter(new ArrayAdapter<>(AppealActivity.this, android.R.layout.simple_list_item_single_choice, names));
                        } else {
                            MyToast.showToast(AppealActivity.this, getString(R.string.net_error));
                        }
                    }

                    @Override
                    public void onFail() {
                        MyToast.showToast(AppealActivity.this, getString(R.string.net_error));
                    }
                }, this));
    }

    /**
     * Builds a fresh map on each call, so submit can add its own keys without touching the map
     * used to load the reasons; phoneno falls back to an empty string when nothing is stored.
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", String.valueOf(SPUtil.get(this, "phoneno", "")));
        map.put("appversion", PhoneUtil.getVersion(this));
        return map;
    }

    private void submit() {
        // -1 when nothing is checked; the size check also stops a submit made before the reasons
        // have loaded, while mData is still empty.
        int position = listView.getCheckedItemPosition();
        if (position < 0 || position >= mData.size()) {
            MyToast.showToast(this, "请选择" + getIntent().getStringExtra("title") + "原因");
            return;
        }
        Map<String, String> map = params();
        // The same postid extra is sent under the key the chosen call expects: postid for a post,
        // chargeid for a bill.
        map.put(post ? "postid" : "chargeid", getIntent().getStringExtra("postid"));
        map.put("stateid", mData.get(position).getStateid());
        Observable<PwdBean> up = post ? HttpManager.getService().postApiPoststatesup(map) : HttpManager.getService().paystatesup(map);
        up.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PwdBean>() {
                    @Override
                    public void onNext(PwdBean pwdBean) {
                        // The server's cause is shown whatever the outcome, and only succ closes
                        // the page, so after a refusal the user can pick again.
                        MyToast.showToast(AppealActivity.this, pwdBean.getCause());
                        if (pwdBean.getResult().equals("succ")) {
                            finish();
                        }
                    }

                    @Override
                    public void onFail() {
                        MyToast.showToast(AppealActivity.this, getString(R.string.net_error));
                    }
                }, this));
    }

    public void back(View view) {
        finish();
    }
}
