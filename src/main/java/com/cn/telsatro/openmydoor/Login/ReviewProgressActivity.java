/*
 * Shows the signed-in user's pending applications. onCreate sets the layout, binds the title with
 * ButterKnife, finds the ListView, and then requests the application list for the stored phone
 * number. When the response is "succ" and holds at least one entry, a new ReviewAdapter over that
 * list is set on the ListView. Failed or empty responses leave the list blank.
 */
package com.cn.telsatro.openmydoor.Login;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Login.bean.ReviewProgressBean;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReviewProgressActivity extends BaseActivity{

    /**
     * Filled by ButterKnife.bind in onCreate; it is null before that call.
     */
    @Bind(R.id.title)
    TextView title;private ListView listView;
    private ReviewAdapter adapter;
    List<ReviewProgressBean.ApplylistBean> applyInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_progress);
        // Must come after setContentView, because the bound view is looked up in the inflated
        // layout, and before title is used on the next line.
        ButterKnife.bind(this);
        title.setText(getString(R.string.Reviewprogress));
        initView();
        // initView runs first so listView is set before the response callback uses it.
        showStatus();

    }


    private void initView() {
        listView = (ListView)findViewById(R.id.status_listview);
    }
    private void showStatus() {
        Map<String, String> map = new HashMap<>();
        // The stored phone, or "" if none is saved, is sent as it is.
        map.put("phoneno", String.valueOf(SPUtil.get(ReviewProgressActivity.this, "phoneno", "")));
        map.put("appversion",PhoneUtil.getVersion(ReviewProgressActivity.this));
        HttpManager.getService().applyApiGetmyapplyinfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReviewProgressBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ReviewProgressBean reviewProgressBean) {
                        if (reviewProgressBean.getResult().equals("succ")) {
                            // An empty list leaves any earlier adapter in place; otherwise the
                            // field and a fresh adapter are replaced with the response's list.
                            if(reviewProgressBean.getApplylist().size() > 0 ){
                                applyInfoList = reviewProgressBean.getApplylist();
                                adapter = new ReviewAdapter(ReviewProgressActivity.this, applyInfoList);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    public void back(View view) {
        finish();
    }

}
