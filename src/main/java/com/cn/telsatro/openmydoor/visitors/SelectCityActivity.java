/*
 * Lets the user pick a community from a two-pane list of cities and their communities, then opens
 * VisitorH5Activity with that community's id and name. Data is fetched by getData on every
 * onResume and on pull-to-refresh. A successful response rebuilds both adapters in initData. A
 * left click swaps the right list and records leftIndex, and a right click uses that index to find
 * the chosen item. The communityId and communityName extras received at launch are used only when
 * leaving by back or onBackPressed, to reopen VisitorH5Activity with the earlier selection.
 */
package com.cn.telsatro.openmydoor.visitors;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.visitors.adapter.LeftMenuListAdapter;
import com.cn.telsatro.openmydoor.visitors.adapter.RightContentListAdapter;
import com.cn.telsatro.openmydoor.visitors.bean.City;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo.zzsecondarylinkage.ZzSecondaryLinkage;
import me.zhouzhuo.zzsecondarylinkage.model.ILinkage;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectCityActivity extends BaseActivity {
    private static final String TAG = "SelectCityActivity";
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.zz_linkage)
    ZzSecondaryLinkage mZzLinkage;
    private int leftIndex = 0;
    private String communityId;
    private String communityName;
    private List<City.CityBean> entities;
    LeftMenuListAdapter leftAdapter;
    RightContentListAdapter rightAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        // Binding must follow setContentView so the views exist; until then mTitle and mZzLinkage
        // are null.
        ButterKnife.bind(this);
        mTitle.setText("选择小区");
        communityId = getIntent().getStringExtra("communityId");
        communityName = getIntent().getStringExtra("communityName");
        Log.d(TAG, "onCreate: " + communityId);
        Log.d(TAG, "onCreate: " + communityName);

        initEvent();
    }

    private void initEvent() {
        //监听左侧、右侧点击事件
        mZzLinkage.setOnItemClickListener(new ILinkage.OnItemClickListener() {
            @Override
            public void onLeftClick(View itemView, int position) {
                //此处进行刷新右侧adapter的操作
                rightAdapter.setList(entities.get(position).getXiaoqu());
                // The stored index lets onRightClick resolve its position against the city
                // currently shown on the right.
                leftIndex = position;
            }

            @Override
            public void onRightClick(View itemView, int position) {
                Intent intent = new Intent(SelectCityActivity.this, VisitorH5Activity.class);
                // For example, with the second city selected (leftIndex 1) and the third row
                // tapped (position 2), both extras come from entities.get(1).getXiaoqu().get(2).
                intent.putExtra("communityId", entities.get(leftIndex).getXiaoqu().get(position).getXiaoquid());
                intent.putExtra("communityName", entities.get(leftIndex).getXiaoqu().get(position).getXiaoquname());
                startActivity(intent);
                // Finishing removes the picker from the back stack, so back from the next screen
                // does not return here.
                finish();
            }
        });

        //刷新监听
        mZzLinkage.setOnRefreshListener(new ILinkage.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();

            }
        });
    }

    /**
     * 用服务器返回的城市数据填充左右两侧列表
     */
    private void initData(List<City.CityBean> data) {
        entities = new ArrayList<>();
        // entities ends up as the response's own list, so the adapters and click handlers read the
        // same objects.
        entities = data;
        leftAdapter = new LeftMenuListAdapter(this, entities);
        leftAdapter.setSelection(0);//默认第一个被选中
        // The index is reset with the default selection because a reload replaces the list, and an
        // old index could point past its end.
        leftIndex = 0;
        //设置左侧adapter
        mZzLinkage.setLeftMenuAdapter(leftAdapter);
        List<City.CityBean.XiaoquBean> rightEntity = new ArrayList<>();
        rightAdapter = new RightContentListAdapter(this, rightEntity);
        // Index 0 exists because getData calls initData only with a non-empty city list.
        rightAdapter.setList(entities.get(0).getXiaoqu());
        //设置右侧adapter
        mZzLinkage.setRightContentAdapter(rightAdapter);
        mZzLinkage.stopLoadMore();
    }


    public void back(View view) {
        if (communityId != null && communityName != null) {
            Intent intent = new Intent(this, VisitorH5Activity.class);
            intent.putExtra("communityName", communityName);
            intent.putExtra("communityId", communityId);
            startActivity(intent);
            finish();
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here reloads the lists each time the screen returns to the foreground, which
        // also resets the selection to the first city.
        getData();
    }

    public void getData() {
        HttpManager.getService().getcityxiaoqu()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<>(new SubscriberOnNextListener<City>() {
                    @Override
                    public void onNext(City city) {
                        // Only a "succ" result with at least one city replaces the lists;
                        // otherwise the previous lists stay on screen.
                        if (city.getResult().equals("succ") && city.getCity().size() > 0) {
                            initData(city.getCity());
                        }
                        // The refresh indicator is stopped on success, on an unusable result and
                        // in onFail, so it never stays spinning.
                        mZzLinkage.stopRefresh();
                    }

                    @Override
                    public void onFail() {
                        mZzLinkage.stopRefresh();
                    }
                }, this));
    }

    @Override
    public void onBackPressed() {
        // Same rule as back: with both launch extras present, VisitorH5Activity is reopened with
        // them, and the picker finishes in either case.
        if (communityId != null && communityName != null) {
            Intent intent = new Intent(this, VisitorH5Activity.class);
            intent.putExtra("communityName", communityName);
            intent.putExtra("communityId", communityId);
            startActivity(intent);
            finish();
        }
        finish();
    }
}
