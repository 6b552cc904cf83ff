/*
 * Shows the user's collected posts in a paged list with pull-to-refresh and load-more. initData
 * fetches page 1 and replaces both the list and the adapter. loadData fetches the next page and
 * appends it to mData, creating the adapter only if none exists yet. Both build the same request
 * from stored credentials, the app version and the page counter num, which the refresh callbacks
 * reset or advance. Tapping an item opens a detail screen chosen by post type, and the edit button
 * swaps the adapter between two modes over the same data.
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
import com.cn.telsatro.openmydoor.forum.adapter.CollectionAdapter;
import com.cn.telsatro.openmydoor.forum.bean.MyCollect;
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

//我的收藏
public class CollectionActivity extends BaseActivity {

    /**
     * The binder fills these during ButterKnife.bind in onCreate, so they must stay non-private
     * and are null before that call.
     */
    @Bind(R.id.listView_collection)
    ListView listViewCollection;
    @Bind(R.id.btn_edit)
    Button btnEdit;
    @Bind(R.id.xrefreshview_collection)
    XRefreshView xrefreshviewCollection;
    /**
     * Null until a non-empty page arrives; loadData uses this null check to decide whether it must
     * create the adapter.
     */
    private CollectionAdapter collectionAdapter;
    /**
     * The list the adapters display: initData replaces this reference with the server's list, and
     * loadData appends to whichever list is current.
     */
    private List<MyCollect.PostlistBean> mData = new ArrayList<>();
    /**
     * True means the next edit tap switches to adapter mode 1; false means it switches back to
     * mode 0.
     */
    private boolean isEdit = true;
    /**
     * Static, so the last refresh time outlives this activity instance and is restored the next
     * time it opens in the same process.
     */
    public static long lastRefreshTime;
    CustomerFooter customerFooter;
    /**
     * Starts at 1 and is reset to 1 on refresh. Load-more increments it before requesting, and
     * loadData's onError decrements it, so a failed page is retried: 1 becomes 2, the request
     * fails, it goes back to 1, and the next load-more asks for 2 again.
     */
    private int num = 1;//页码
    private String xiaoquid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        // Binding has to come before initData and the listener setup, because both of them touch
        // the bound views.
        ButterKnife.bind(this);
        xiaoquid = getIntent().getStringExtra("xiaoquid");
        initData(num);
        customerFooter = new CustomerFooter(this);
        xrefreshviewCollection.setCustomFooterView(customerFooter);
        xrefreshviewCollection.setPullRefreshEnable(true);//设置是否可以下拉刷新
        xrefreshviewCollection.setPullLoadEnable(true);//设置是否可以上拉加载
        xrefreshviewCollection.setAutoLoadMore(false);//设置到达页脚是否自动加载
        xrefreshviewCollection.restoreLastRefreshTime(lastRefreshTime);
        xrefreshviewCollection.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 500 ms later on the main thread, and stopRefresh is called right
                // after initData starts its request, not after the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastRefreshTime = xrefreshviewCollection.getLastRefreshTime();
                        // Resetting to page 1 makes the next load-more ask for page 2.
                        num = 1;
                        initData(num);
                        xrefreshviewCollection.stopRefresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // The footer keeps its loading state until loadData's subscriber calls
                // stopLoadMore.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        num++;
                        loadData(num);
                    }
                }, 500);
            }
        });
        listViewCollection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A ptype of "1" opens PostDetailActivity, and any other value opens
                // WorkPostDetailActivity; position indexes mData directly.
                if(mData.get(position).getPtype().equals("1")){
                    Intent intent = new Intent(CollectionActivity.this, PostDetailActivity.class);
                    intent.putExtra("xiaoquid",xiaoquid);
                    intent.putExtra("postid",mData.get(position).getPostid());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(CollectionActivity.this, WorkPostDetailActivity.class);
                    intent.putExtra("xiaoquid",xiaoquid);
                    intent.putExtra("postid",mData.get(position).getPostid());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Sends the same request as initData but for page num, and merges the result into the existing
     * list instead of replacing it.
     */
    private void loadData(int num) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(this, "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(this, "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("num", String.valueOf(num));
        // The request runs on an IO thread, and the callbacks arrive on the main thread so they
        // can update views.
        HttpManager.getService().postApigetmycollect(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyCollect>() {
                    @Override
                    public void onCompleted() {
                        // stopLoadMore is called on both completion and error, so the footer's
                        // loading state ends either way.
                        xrefreshviewCollection.stopLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        xrefreshviewCollection.stopLoadMore();
                        CollectionActivity.this.num--;
                        MyToast.showToast(CollectionActivity.this, getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(MyCollect myCollect) {
                        if (myCollect.getResult().equals("succ")) {
                            // An empty page means there is nothing more to load, so the footer is
                            // marked complete instead of adding items.
                            if (myCollect.getPostlist().size() > 0) {
                                for (MyCollect.PostlistBean item : myCollect.getPostlist()) {
                                    mData.add(item);
                                }
                                // The adapter is created here only when initData never received a
                                // non-empty page, for example when page 1 was empty.
                                if (collectionAdapter == null) {
                                    btnEdit.setVisibility(View.VISIBLE);
                                    collectionAdapter = new CollectionAdapter(CollectionActivity.this, xiaoquid, mData, 0);
                                    listViewCollection.setAdapter(collectionAdapter);
                                }
                                // The adapter holds this same list, so a notify is enough to show
                                // the appended items.
                                collectionAdapter.notifyDataSetChanged();
                            } else {
                                xrefreshviewCollection.setLoadComplete(true);
                                customerFooter.setCompleteText();
                            }
                        } else {
                            // Any result other than "succ" shows the server's cause text.
                            MyToast.showToast(CollectionActivity.this, myCollect.getCause());
                        }
                    }
                });
    }

    //返回
    public void back(View view) {
        finish();
    }

    /**
     * Loads page num and replaces the displayed list with it; on error it only shows a toast,
     * leaving num and the list unchanged.
     */
    private void initData(int num) {
        // 查询收藏
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(this, "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(this, "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("num", String.valueOf(num));
        HttpManager.getService().postApigetmycollect(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyCollect>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToast.showToast(CollectionActivity.this, getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(MyCollect myCollect) {
                        if (myCollect.getResult().equals("succ")) {
                            if (myCollect.getPostlist().size() > 0) {
                                btnEdit.setVisibility(View.VISIBLE);
                                // mData takes the server's list, and a new adapter is set on that
                                // list; later loadData calls append to this same list.
                                mData = myCollect.getPostlist();
                                collectionAdapter = new CollectionAdapter(CollectionActivity.this, xiaoquid, mData, 0);
                                listViewCollection.setAdapter(collectionAdapter);
                            }else{
                                // With no collections, the edit button is hidden.
                                btnEdit.setVisibility(View.GONE);
                            }
                        } else {
                            MyToast.showToast(CollectionActivity.this, myCollect.getCause());
                        }
                    }
                });
    }

    //编辑、完成
    @OnClick(R.id.btn_edit)
    public void onClick() {
        // Each tap builds a new adapter over the same mData, using mode 1 for editing or mode 0
        // for normal, and flips the button label and isEdit to match.
        if (isEdit) {
            isEdit = false;
            btnEdit.setText("完成");
            collectionAdapter = new CollectionAdapter(this, xiaoquid, mData, 1);
            listViewCollection.setAdapter(collectionAdapter);
        } else {
            btnEdit.setText("编辑");
            collectionAdapter = new CollectionAdapter(this, xiaoquid, mData, 0);
            listViewCollection.setAdapter(collectionAdapter);
            isEdit = true;
        }
    }
}
