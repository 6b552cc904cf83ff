/*
 * Shows a user's door-opening records in a sticky-header list with two tabs: position 0 holds the
 * user's own records and position 1 the relatives' records. A tab switch or a pull-to-refresh
 * resets the page counter num to 1, clears both lists and fetches page 1 through getNetData or
 * getFkNetData, which install a fresh adapter. A pull-up load-more raises num and calls
 * loadNetData or loadFkNetData, which append to the same list. Each request sends the stored phone
 * number, the page, dtid and the app version. Its reply is handled on the main thread and is
 * dropped unless the result is "succ" and the matching tab is still selected.
 */
package com.cn.telsatro.openmydoor.OpenDoorList;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.CustomerFooter;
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

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class OpenActivity extends BaseActivity {


    @Bind(R.id.tablayout_openlist)
    TabLayout tablayoutOpenlist;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.open_listview)
            StickyListHeadersListView openListview;
    /**
     * Rows for tab 0 and tab 1; these lists are never reassigned, so adapters built over them see
     * every clear and append once they are notified.
     */
    private List<ItemEntity> list = new ArrayList<>();
    private List<FkItemEntity> fklist = new ArrayList<>();
    private static final String TAG = "OpenActivity";
    private OpenNewAdapter adapter;
    private OpenNewFkAdapter fkadapter;
    @Bind(R.id.open_list_refresh_layout)
    XRefreshView refreshView;  //下拉刷新
    /**
     * Static, so the last refresh time outlives this activity and is restored when it is opened
     * again in the same process.
     */
    public static long lastRefreshTime;   //记录刷新时间
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open);
        ButterKnife.bind(this);
        title.setText(getString(R.string.OpenRecords));  //开门记录

        // The order the tabs are added fixes the positions that every getSelectedTabPosition check
        // relies on: 0 for own records, 1 for relatives.
        TabLayout.Tab tab_use = tablayoutOpenlist.newTab().setText("自己");
        tab_use.select();
        TabLayout.Tab tab_old = tablayoutOpenlist.newTab().setText("亲友");
        tablayoutOpenlist.addTab(tab_use);
        tablayoutOpenlist.addTab(tab_old);

        //设置tablayout文字颜色
        tablayoutOpenlist.setTabTextColors(getResources().getColor(R.color.font_black), getResources().getColor(R.color.green));


        tablayoutOpenlist.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {


                // Switching tabs always restarts paging from page 1.
                num = 1;
                   //自己的开门记录0
                if (tablayoutOpenlist.getSelectedTabPosition() == 0) {
                    // Both lists are cleared, not just the one for the new tab, so stale rows are
                    // gone when the user comes back and a fresh page 1 is loaded.
                    list.clear();
                    fklist.clear();   //点击的时候清空
                    getNetData(num);

                } else {   //1是亲友记录
                    list.clear();
                    fklist.clear();   //点击的时候清空
                    getFkNetData(num);
                }
                // the shown adapter learns of the cleared lists now, not when the reply comes
                if (openListview.getAdapter() != null) {
                    ((BaseAdapter) openListview.getAdapter()).notifyDataSetChanged();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Loads page 1 of the own records for the first screen, while num still holds its initial
        // value of 1.
        getNetData(num);


        //下拉刷新
        refreshView.setCustomFooterView(new CustomerFooter(this));//不是系统原生的底部刷新样式
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        // Shows the time saved by the last refresh, held in the static lastRefreshTime.
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {  //回调
            @Override
            public void onRefresh() {
                // The refresh work runs 1000 ms later on the thread that created this Handler,
                // which is the one running this callback.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // A refresh behaves like a tab switch: page 1, both lists emptied, then
                        // the first page of the selected tab is fetched.
                        num=1;

                            if (tablayoutOpenlist.getSelectedTabPosition() == 0) {

                                list.clear();
                                fklist.clear();   //刷新的时候清空
                                getNetData(num);
                            } else {
                                list.clear();
                                fklist.clear();   //刷新的时候清空
                                getFkNetData(num);
                            }
                            if (openListview.getAdapter() != null) {
                                ((BaseAdapter) openListview.getAdapter()).notifyDataSetChanged();
                            }

                        // The spinner stops as soon as the request is sent, not when it is
                        // answered; getNetData's onCompleted stops it again.
                        refreshView.stopRefresh();  //都需要停止
                        // Saving into the static field lets a later instance show this time
                        // through restoreLastRefreshTime.
                        lastRefreshTime = refreshView.getLastRefreshTime();
                    }

                }, 1000);  //毫秒
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                Log.d(TAG, "onLoadMore: ");
                // Load-more only requests the next page (num + 1). loadNetData and loadFkNetData
                // append to the current lists and use the adapter that an earlier get*NetData call
                // attached, or attach it when none did; a failed request steps num back.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                            if (tablayoutOpenlist.getSelectedTabPosition() == 0) {
                                // For example, with num at 2 this asks for page 3; if that request
                                // fails, num returns to 2 and the next pull asks for page 3 again.
                                num++;
                                loadNetData(num);
                            } else {
                                num++;
                                loadFkNetData(num);
                            }

                        // stopLoadMore runs once the request is sent; the load method's
                        // onCompleted calls it again when a reply finishes.
                        refreshView.stopLoadMore();

                    }


                }, 1000);
            }

        });
    }

    /**
     * Current page number: set to 1 on a tab switch and on refresh, raised by load-more, lowered
     * by a failed load; getNetData and getFkNetData take a parameter of the same name.
     */
    int num = 1;
    int dtid = 0;

    //获取钥匙的开门记录
    private void loadFkNetData(int page) {

        // Appends page i of the relatives records to fklist and notifies the existing fkadapter
        // (attached first when there is none) instead of replacing it. The phone number falls
        // back to "" when none is stored.
        String phone = (String) SPUtil.get(this, "phoneno", "");
        // dtid is 1 in both relatives requests and 0 in both own-record requests; appversion comes
        // from PhoneUtil.
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", phone);
        map.put("num", page + "");
        map.put("dtid", 1 + "");
        map.put("appversion", PhoneUtil.getVersion(this));
        HttpManager.getService().getfkkmlist(map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<OpenFkBean>() {
                    @Override
                    public void onCompleted() {
                        // Ends the load-more footer once the stream completes; under RxJava this
                        // is not called after onError.
                        refreshView.stopLoadMore();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the num++ done before this call, so the same page is requested on
                        // the next load-more.
                        num--;
                        MyToast.showToast(OpenActivity.this, getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(OpenFkBean openFkBean) {
                        // Any result other than "succ", or a reply once another tab is chosen, is
                        // ignored and the list keeps its rows. An empty page shows the "no more"
                        // toast but still notifies the adapter, attached here if the first page
                        // never attached it.
                        if (openFkBean.getResult().equals("succ") && tablayoutOpenlist.getSelectedTabPosition() == 1) {
                            // An empty page leaves num raised, so after an empty page 4 the next
                            // load-more asks for page 5.
                            if (openFkBean.getOpendoorlist().size() <= 0) {
                                MyToast.showToast(OpenActivity.this, "没有更多了！");
                            }

                            // Flattens months into rows: each record in a month becomes one entity
                            // carrying that month as its title, so a month with 2 records and one
                            // with 1 give 3 rows under 2 headers.
                            for (int i = 0; i < openFkBean.getOpendoorlist().size(); i++) {
                                for (int j = 0; j < openFkBean.getOpendoorlist().get(i).getList().size(); j++) {// 赋值

                                    FkItemEntity itemEntity = new FkItemEntity(openFkBean.getOpendoorlist().get(i).getMonth(),
                                            openFkBean.getOpendoorlist().get(i).getList().get(j)
                                    );
                                    fklist.add(itemEntity);
                                }
                            }

                            if (fkadapter == null) {
                                fkadapter = new OpenNewFkAdapter(OpenActivity.this, fklist);
                                openListview.setAdapter(fkadapter);
                            }
                            fkadapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    /**
     * 获取开门记录
     */
    private void loadNetData(int page) {

        // Load-more counterpart for tab 0: the same parameters with dtid 0, sent to getkmlist,
        // appending the requested page to list and reusing adapter.
        String phone = (String) SPUtil.get(this, "phoneno", "");
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", phone);
        map.put("num", page + "");
        map.put("dtid", 0 + "");
        map.put("appversion", PhoneUtil.getVersion(this));
        HttpManager.getService().getkmlist(map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<OpenBean>() {
                    @Override
                    public void onCompleted() {
                        refreshView.stopLoadMore();

                    }

                    @Override
                    public void onError(Throwable e) {
                        num--;
                        MyToast.showToast(OpenActivity.this, getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(OpenBean openBean) {
                        // A reply that fails, or that arrives after the user moved to tab 1,
                        // leaves list unchanged; an empty page shows the no-more toast but still
                        // notifies the adapter.
                        if (openBean.getResult().equals("succ") && tablayoutOpenlist.getSelectedTabPosition() == 0) {
                            if (openBean.getOpendoorlist().size() <= 0) {
                                MyToast.showToast(OpenActivity.this, "没有更多了！");
                            }

                            for (int i = 0; i < openBean.getOpendoorlist().size(); i++) {
                                for (int j = 0; j < openBean.getOpendoorlist().get(i).getList().size(); j++) {// 赋值

                                    ItemEntity itemEntity = new ItemEntity(openBean.getOpendoorlist().get(i).getMonth(),
                                            openBean.getOpendoorlist().get(i).getList().get(j)
                                    );
                                    list.add(itemEntity);
                                }
                            }

                            // adapter is normally set by getNetData's page 1; it is created here
                            // only if that first reply never succeeded.
                            if (adapter == null) {
                                adapter = new OpenNewAdapter(OpenActivity.this, list);
                                openListview.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                        }



                    }
                });
    }

    public void back(View view) {
        finish();
    }

    /**
     * 获取网络
     */
    public void getNetData(int num) {


        // Requests page num (this parameter, not the field) of the user's own records with dtid 0;
        // every caller passes a list that has been emptied first.
        String phone = (String) SPUtil.get(this, "phoneno", "");
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", phone);
        map.put("num", num + "");
        map.put("dtid", 0 + "");
        map.put("appversion", PhoneUtil.getVersion(this));
        HttpManager.getService().getkmlist(map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<OpenBean>() {
                    @Override
                    public void onCompleted() {
                        // Ends the pull-to-refresh spinner when the reply stream completes.
                        refreshView.stopRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast is shown; num is not touched and list stays as
                        // the caller left it, emptied.
                        MyToast.showToast(OpenActivity.this, getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(OpenBean openBean) {
                        // A reply that comes once the other tab is chosen is dropped.
                        if (openBean.getResult().equals("succ") && tablayoutOpenlist.getSelectedTabPosition() == 0) {

                            // Same month-by-month flattening as in loadFkNetData.
                            for (int i = 0; i < openBean.getOpendoorlist().size(); i++) {
                                for (int j = 0; j < openBean.getOpendoorlist().get(i).getList().size(); j++) {// 赋值
                                    ItemEntity itemEntity = new ItemEntity(openBean.getOpendoorlist().get(i).getMonth(),
                                            openBean.getOpendoorlist().get(i).getList().get(j)
                                    );
                                    list.add(itemEntity);
                                }
                            }
                            // A new adapter replaces any earlier one on each successful page 1,
                            // even an empty one; loadNetData later appends through this instance.
                            adapter = new OpenNewAdapter(OpenActivity.this, list);
                            openListview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();


                        }

                    }
                });

    }



    /**
     * 获取钥匙
     */
    public void getFkNetData(int num) {
        // Page-1 request for tab 1: dtid 1, sent to getfkkmlist, filling fklist.
        String phone = (String) SPUtil.get(this, "phoneno", "");
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", phone);
        map.put("num", num + "");
        map.put("dtid", 1 + "");
        map.put("appversion", PhoneUtil.getVersion(this));
        HttpManager.getService().getfkkmlist(map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<OpenFkBean>() {
                    // Nothing happens on completion; the refresh callback has already stopped the
                    // spinner after sending the request.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToast.showToast(OpenActivity.this, getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(OpenFkBean openFkBean) {
                        // Dropped when the result is not "succ" or the user has gone back to tab
                        // 0.
                        if (openFkBean.getResult().equals("succ")
                                && tablayoutOpenlist.getSelectedTabPosition() == 1) {
                            if (openFkBean.getOpendoorlist().size() > 0) {
                                for (int i = 0; i < openFkBean.getOpendoorlist().size(); i++) {
                                    for (int j = 0; j < openFkBean.getOpendoorlist().get(i).getList().size(); j++) {// 赋值
                                        FkItemEntity itemEntity = new FkItemEntity(openFkBean.getOpendoorlist().get(i).getMonth(),
                                                openFkBean.getOpendoorlist().get(i).getList().get(j)
                                        );
                                        fklist.add(itemEntity);
                                    }
                                }
                            }
                            // The adapter is replaced even when no rows came, so an empty
                            // successful reply shows an empty list; loadFkNetData appends through
                            // this instance.
                            fkadapter = new OpenNewFkAdapter(OpenActivity.this, fklist); //fk
                            openListview.setAdapter(fkadapter);

                            fkadapter.notifyDataSetChanged();
                        }


                    }
                });

    }

    /**
     * One list row for tab 0: a month title used for the sticky header, plus one record from that
     * month.
     */
    class ItemEntity {
        private String mTitle;//日期数据
        private OpenBean.OpendoorlistBean.ListBean mOpenBean; //日期对应的内容信息

        public ItemEntity(String pTitle, OpenBean.OpendoorlistBean.ListBean pContent) {
            mTitle = pTitle;
            mOpenBean = pContent;
        }

        public String getTitle() {
            return mTitle;
        }

        public OpenBean.OpendoorlistBean.ListBean getContent() {
            return mOpenBean;
        }
    }

    /**
     * Tab 1 counterpart of ItemEntity, holding a relatives record instead.
     */
    class FkItemEntity {
        private String mTitle;//日期数据
        private OpenFkBean.OpendoorlistBean.ListBean mOpenFkBean; //日期对应的内容信息

        public FkItemEntity(String pTitle, OpenFkBean.OpendoorlistBean.ListBean pContent) {
            mTitle = pTitle;
            mOpenFkBean = pContent;
        }

        public String getTitle() {
            return mTitle;
        }

        public OpenFkBean.OpendoorlistBean.ListBean getContent() {
            return mOpenFkBean;
        }
    }

}
