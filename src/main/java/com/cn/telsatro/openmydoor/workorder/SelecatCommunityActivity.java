/*
 * Loads the user's communities from the server and lists them by name; a tap opens
 * SuggestionsActivity for the chosen community. initData sends phoneno and userId from preferences
 * plus the app version, runs the request on the io scheduler and handles the reply on the main
 * thread. onNext replaces mCommunitys and sets an adapter of names in the same order, so a tapped
 * position indexes the matching community. A non-"0" code changes nothing on screen, and a failure
 * shows a network-error toast.
 */
package com.cn.telsatro.openmydoor.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.work.ApiRepair;
import com.cn.telsatro.openmydoor.http.work.Net;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.workorder.entity.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择小区: for a user of several communities, picks the one a complaint is about, then opens
 * SuggestionsActivity for it.
 */
public class SelecatCommunityActivity extends BaseActivity {

    private ListView mListView;
    /**
     * Starts empty so the field is never null before the reply arrives.
     */
    private List<UserInfo.DataBean.CommunitysBean> mCommunitys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecat_community);
        ((TextView) findViewById(R.id.title)).setText("选择小区");
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelecatCommunityActivity.this, SuggestionsActivity.class);
                // Concatenating with an empty string turns the id into text, so a null id becomes
                // "null".
                intent.putExtra("communityId", mCommunitys.get(position).getCommunityId() + "");
                startActivity(intent);
                // Finishing here means back from SuggestionsActivity skips this list.
                finish();
            }
        });
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        // A missing key yields the "" default, which is sent as an empty value.
        map.put("phoneno", String.valueOf(SPUtil.get(this, "phoneno", "")));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("userId", String.valueOf(SPUtil.get(this, "userId", "")));
        Net.getRetrofit().create(ApiRepair.class).apiUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToast.showToast(SelecatCommunityActivity.this, getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        if ("0".equals(userInfo.getCode())) {
                            // Assigned before the adapter is set so that positions in the list
                            // match indexes in this list.
                            mCommunitys = userInfo.getData().getCommunitys();
                            List<String> names = new ArrayList<>();
                            for (UserInfo.DataBean.CommunitysBean community : mCommunitys) {
                                names.add(community.getCommunityName());
                            }
                            // simple_list_item_1 shows one line of text per name.
                            mListView.setAdapter(new ArrayAdapter<>(SelecatCommunityActivity.this, android.R.layout.simple_list_item_1, names));
                        }
                    }
                });
    }

    public void back(View view) {
        finish();
    }
}
