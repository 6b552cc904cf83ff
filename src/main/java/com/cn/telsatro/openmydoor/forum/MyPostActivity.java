/*
 * Shows the user's own posts, identified by the stored phone number and password, in a paged list
 * with pull-to-refresh. The list can be toggled between normal display and edit display. onCreate
 * binds the views, requests page 1 through initData, then wires the refresh, load-more and
 * item-click listeners in initEvent. initData replaces the shown list, while loadData appends
 * later pages to mData; both post the same fields to one endpoint. The page counter num and mData
 * are shared by all these paths.
 */
package com.cn.telsatro.openmydoor.forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.CustomerFooter;
import com.cn.telsatro.openmydoor.forum.adapter.PostAdapter;
import com.cn.telsatro.openmydoor.forum.bean.MyPost;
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
 * 我的帖子界面
 */

public class MyPostActivity extends BaseActivity {
    /**
     * Backing list for whichever PostAdapter is current; initData swaps in the server's list
     * object, and loadData then adds later pages to that same object.
     */
    private List<MyPost.PostlistBean> mData = new ArrayList<>();
    private PostAdapter postAdapter;
    /**
     * True while the list is in normal mode, meaning the next edit-button tap switches to edit
     * mode.
     */
    private boolean isEdit = true;
    @Bind(R.id.listView_post)
    ListView listViewPost;
    @Bind(R.id.btn_edit)
    Button btnEdit;
    @Bind(R.id.xrefreshview_mypost)
    XRefreshView xrefreshviewMypost;
    CustomerFooter customerFooter;
    /**
     * Static, so the last refresh time outlives this activity instance and is restored into the
     * refresh view when the screen is opened again in the same process.
     */
    public static long lastRefreshTime;
    /**
     * Page number last requested: 1 after a refresh, incremented before each load-more request and
     * decremented again if that request errors.
     */
    private int num = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post);
        ButterKnife.bind(this);
        initData(num);
        initEvent();
    }

    private void initEvent() {
        customerFooter = new CustomerFooter(this);
        xrefreshviewMypost.setCustomFooterView(customerFooter);
        xrefreshviewMypost.setPullRefreshEnable(true);
        xrefreshviewMypost.setPullLoadEnable(true);
        xrefreshviewMypost.setAutoLoadMore(false);
        xrefreshviewMypost.restoreLastRefreshTime(lastRefreshTime);
        xrefreshviewMypost.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts half a second after the pull, through a Handler on the current
                // thread's Looper. stopRefresh runs right after initData starts the request, not
                // when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastRefreshTime = xrefreshviewMypost.getLastRefreshTime();
                        num =1;
                        initData(num);


                        xrefreshviewMypost.stopRefresh();
                    }
                },500);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advance the page before requesting it; if page 2 errors, loadData brings
                        // num back to 1, so the next load-more asks for page 2 again.
                        num++;
                        loadData(num);
                    }
                },500);
            }
        });

        listViewPost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // With nothing loaded the tap is ignored; otherwise the tapped post's xiaoquid and
                // postid go as extras to the detail screen.
                if (mData.size()==0){
                    return;
                }else {
                    Intent intent = new Intent(MyPostActivity.this,PostDetailActivity.class);
                    intent.putExtra("xiaoquid",mData.get(position).getXiaoquid());
                    intent.putExtra("postid",mData.get(position).getPostid());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Fetches page num and appends its posts to mData. If no adapter exists yet, it creates one in
     * mode 0 and shows the edit button. An empty succ page marks loading complete and switches the
     * footer to its completion text, and a non-succ reply shows the server's cause.
     */
    private void loadData(int num) {
        Map<String,String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(this,"phoneno",""));
        map.put("pwd", (String) SPUtil.get(this,"pwd",""));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("num",String.valueOf(num));
        HttpManager.getService().postApigetmypostlist(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MyPost>() {
            @Override
            public void onCompleted() {
                xrefreshviewMypost.stopLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                xrefreshviewMypost.stopLoadMore();
                MyPostActivity.this.num--;
                MyToast.showToast(MyPostActivity.this,getString(R.string.net_error));

            }

            @Override
            public void onNext(MyPost myPost) {
                if (myPost.getResult().equals("succ")){
                    if (myPost.getPostlist().size()>0){
                        for (MyPost.PostlistBean item :myPost.getPostlist()){
                            mData.add(item);
                        }
                        if (postAdapter == null){
                            postAdapter = new PostAdapter(MyPostActivity.this,mData,0);
                            listViewPost.setAdapter(postAdapter);
                            btnEdit.setVisibility(View.VISIBLE);
                        }
                        postAdapter.notifyDataSetChanged();
                    }else {
                        xrefreshviewMypost.setLoadComplete(true);
                        customerFooter.setCompleteText();
                    }
                }else {
                    MyToast.showToast(MyPostActivity.this,myPost.getCause());
                }
            }
        });
    }

    /**
     * On a non-empty succ reply, mData becomes the returned list under a fresh mode-0 adapter and
     * the edit button appears. An empty succ reply hides the button and leaves mData and the
     * adapter untouched. Errors and non-succ replies change nothing.
     */
    private void initData(int num) {
        Map<String,String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(this,"phoneno",""));
        map.put("pwd", (String) SPUtil.get(this,"pwd",""));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("num",String.valueOf(num));
        HttpManager.getService().postApigetmypostlist(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MyPost>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(MyPost myPost) {
                if (myPost.getResult().equals("succ")){
                    if (myPost.getPostlist().size()>0){
                        mData = myPost.getPostlist();
                        postAdapter = new PostAdapter(MyPostActivity.this,mData,0);
                        listViewPost.setAdapter(postAdapter);
                        btnEdit.setVisibility(View.VISIBLE);
                    }else {
                        btnEdit.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    /**
     * Closes the screen; the View parameter lets it serve as a click handler.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Rebuilds the adapter over the same mData, in mode 1 when entering edit mode and mode 0 when
     * leaving it, and swaps the button label to match.
     */
    @OnClick(R.id.btn_edit)
    public void onClick() {
        if (isEdit){
            isEdit = false;
            btnEdit.setText("完成");
            postAdapter = new PostAdapter(MyPostActivity.this,mData,1);
            listViewPost.setAdapter(postAdapter);
        }else {
            btnEdit.setText("编辑");
            postAdapter = new PostAdapter(MyPostActivity.this,mData,0);
            listViewPost.setAdapter(postAdapter);
            isEdit = true;

        }
    }


}
