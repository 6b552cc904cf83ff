/*
 * Collects into one list the posts the user has liked across their communities. onCreate wires the
 * list and calls initData, which asks the server for the user's communities and then starts one
 * initPost request per community. Each reply appends the liked posts and refreshes the adapter.
 * mData and mXiaoquids are parallel lists: entry n of mXiaoquids is the community of post n, which
 * the item click needs to open the detail page.
 */
package com.cn.telsatro.openmydoor.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.forum.adapter.ForumAdapter;
import com.cn.telsatro.openmydoor.forum.bean.Post;
import com.cn.telsatro.openmydoor.forum.bean.PostXiaoQu;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的赞：我所在各小区论坛（第一页）中我点过赞的帖子
 */
public class MyZanActivity extends BaseActivity {
    /**
     * Passed to ForumAdapter in onCreate; appended to only in initPost's onNext, on the main
     * thread.
     */
    private List<Post.PostlistBean> mData = new ArrayList<>();
    /**
     * Grown together with mData, one entry per post, so positions line up.
     */
    private List<String> mXiaoquids = new ArrayList<>();
    private ForumAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_zan);
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.myzan));
        ListView listView = (ListView) findViewById(R.id.listview_zan);
        mAdapter = new ForumAdapter(this, mData);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyZanActivity.this, PostDetailActivity.class);
                // Position indexes both parallel lists directly, as this list has no header rows.
                intent.putExtra("xiaoquid", mXiaoquids.get(position));
                intent.putExtra("postid", mData.get(position).getPostid());
                startActivity(intent);
            }
        });
        initData();
    }

    /**
     * Builds a fresh map on each call, so initPost can add its own keys without touching other
     * requests; the credentials come from SPUtil with empty-string defaults.
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(this, "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(this, "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(this));
        return map;
    }

    private void initData() {
        HttpManager.getService().postApiGetMyXiaoQu(params()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostXiaoQu>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToast.showToast(MyZanActivity.this, getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(PostXiaoQu postXiaoQu) {
                        // A result other than "succ" is dropped without a message; only errors
                        // passed to onError show net_error.
                        if (postXiaoQu.getResult().equals("succ")) {
                            for (PostXiaoQu.XiaoquBean xiaoqu : postXiaoQu.getXiaoqu()) {
                                // Requests may run concurrently, so posts are appended in the
                                // order replies arrive, grouped per community but not ordered
                                // between communities.
                                initPost(xiaoqu.getXiaoquid());
                            }
                        }
                    }
                });
    }

    private void initPost(final String xiaoquid) {
        Map<String, String> map = params();
        map.put("xiaoquid", xiaoquid);
        // Fixed values num "1", an empty search and did "0"; only posts in that one reply are
        // checked for likes.
        map.put("num", "1");
        map.put("search", "");
        map.put("did", "0");
        HttpManager.getService().postApiGetPostList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Post>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToast.showToast(MyZanActivity.this, getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(Post post) {
                        if (post.getResult().equals("succ")) {
                            for (Post.PostlistBean item : post.getPostlist()) {
                                // Any zantype other than the string "false" counts as liked.
                                if (!item.getZantype().equals("false")) {
                                    mData.add(item);
                                    mXiaoquids.add(xiaoquid);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    public void back(View view) {
        finish();
    }
}
