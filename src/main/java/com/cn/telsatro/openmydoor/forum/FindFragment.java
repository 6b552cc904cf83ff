/*
 * Shows a forum screen. On view creation it fetches the user's xiaoqu list and builds one top tab
 * per entry. For the chosen xiaoquid it then fetches the header items and the first page of posts,
 * and it appends later pages on pull-up. The fields xiaoquid and num, together with the selected
 * positions of tabLayout and tab_center_layout, carry the current choice between these
 * asynchronous requests. Each request sends phoneno and pwd read from SPUtil plus the app version,
 * runs on the io scheduler and delivers on the main thread. MyHandler is given to MyApplication
 * before the detail, posting or management screens open, and its messages reload the header or
 * switch the management badge.
 */
package com.cn.telsatro.openmydoor.forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.Activity.AnnouncementActivity;
import com.cn.telsatro.openmydoor.Fragment.LazyFragment;
import com.cn.telsatro.openmydoor.MyApplication;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.UMeng.APPYOUMENG;
import com.cn.telsatro.openmydoor.Widget.CustomerFooter;
import com.cn.telsatro.openmydoor.forum.adapter.ForumAdapter;
import com.cn.telsatro.openmydoor.forum.adapter.PostTabAdapter;
import com.cn.telsatro.openmydoor.forum.bean.Post;
import com.cn.telsatro.openmydoor.forum.bean.PostTab;
import com.cn.telsatro.openmydoor.forum.bean.PostType;
import com.cn.telsatro.openmydoor.forum.bean.PostXiaoQu;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.util.ListviewUtil;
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
 * 发现---fragment
 *
 */
public class FindFragment extends LazyFragment {
    @Bind(R.id.btn_posting)
    ImageButton btnPosting;
    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.listview_forum)
    ListView listviewForum;
    @Bind(R.id.view_frame)
    FrameLayout viewFrame;
    @Bind(R.id.xrefreshview_post)
    XRefreshView xrefreshviewPost;
    @Bind(R.id.luntan)
    LinearLayout luntan;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.search_et_input)
    EditText searchEtInput;
    @Bind(R.id.view_back)
    LinearLayout mViewBack;
    private static final String TAG = "FindFragment";
    /**
     * Xiaoqu beans in top-tab order. The top-tab listener indexes this list by tab position to
     * find the xiaoquid to load.
     */
    private List<PostXiaoQu.XiaoquBean> mData;
    /**
     * Static, so the last pull-to-refresh time outlives this fragment instance and is restored
     * into the refresh view each time the view is created.
     */
    public static long lastRefreshTime = 0;
    /**
     * One-based page number of the post list. It is reset to 1 on a tab change, a refresh and a
     * CHANGED message. onLoadMore raises it before requesting, and loadPost's onError lowers it
     * again.
     */
    int num = 1;
    private ForumAdapter mAdapter;
    private List<PostTab.MessageBean> mMsg;
    private PostTabAdapter postTabAdapter;
    TabLayout tab_center_layout;// 中间的显示改变内容的Tablayout
    ListView listViewPostTab;
    TextView tv_gg;
    LinearLayout view_gg;
    int table = 0;
    String xiaoquid;
    /**
     * Size of the last non-empty xiaoqu list, starting at 0. initData compares each new list
     * against it to decide whether the top tabs must be rebuilt.
     */
    int xiaoquSize;//  小区的数量
    List<String> mXiaoquBeanList = new ArrayList<>();

    List<PostType.TypesBean> mTypesBeanList;
    /**
     * Values of Message.what that MyHandler dispatches on.
     */
    private static final int CHANGED = 16;
    private static final int POSTNUM = 17;
    /**
     * Posts backing the forum list. initPost replaces the whole list, and loadPost appends to it.
     */
    private List<Post.PostlistBean> mPost = new ArrayList<>();

    /**
     * 社区管理按钮
     */
    ImageButton btnShequguanli;
    CustomerFooter customerFooter;
    /**
     * Created in onCreateView on the main thread, so it handles messages on the main looper.
     */
    private MyHandler handler = null;
    private MyApplication mAPP = null;

    public FindFragment() {
        // Required empty public constructor
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public MoreWindow mMoreWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        // Must run before any use of the bound fields below; the fields are null until bind
        // assigns them.
        ButterKnife.bind(this, view);
        // Found by hand rather than through @Bind, so ButterKnife.unbind does not clear this
        // field.
        btnShequguanli = (ImageButton) view.findViewById(R.id.btn_shequguanli);
        //设置头部
        View headview = LayoutInflater.from(getActivity()).inflate(R.layout.forum_headview, null);//获取头部布局
        listViewPostTab = (ListView) headview.findViewById(R.id.listView_post_tab);
        tab_center_layout = (TabLayout) headview.findViewById(R.id.tab_center_layout);
        tv_gg = (TextView) headview.findViewById(R.id.tv_gg);
        view_gg = (LinearLayout) headview.findViewById(R.id.view_gg);

        mAPP = (MyApplication) getActivity().getApplication();
        handler = new MyHandler();

        //将头部添加到文章列表框中
        listviewForum.addHeaderView(headview, null, true);
        mData = new ArrayList<>();
        mMsg = new ArrayList<>();

        // Only subscribes here. The response is delivered on the main thread after onCreateView
        // returns, so the tab listeners registered below are already in place when initData adds
        // tabs.
        initData();

        // Switching the top tab resets paging, re-enables load more and reloads the header for the
        // xiaoqu at that tab's index in mData. initPostTab then reloads the posts.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //切换重置页数
                num = 1;
                //切换小区获取TabPostid
                table = tab.getPosition();
                xrefreshviewPost.setLoadComplete(false);
                xiaoquid = mData.get(tab.getPosition()).getXiaoquid();
                initPostTab(xiaoquid);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        // The selected position of the centre tabs is sent as the did parameter. Changing it
        // reloads page 1 for the current xiaoquid using the search box text.
        tab_center_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                num = 1;
                initPost(xiaoquid, num, searchEtInput.getText().toString(), tab_center_layout.getSelectedTabPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        //xrefreshviewPost
        customerFooter = new CustomerFooter(getActivity());
        xrefreshviewPost.setCustomFooterView(customerFooter);
        xrefreshviewPost.setPullRefreshEnable(true);
        xrefreshviewPost.setPullLoadEnable(true);
        // With auto load off, more posts are requested only when the user pulls up past the
        // footer.
        xrefreshviewPost.setAutoLoadMore(false);
        xrefreshviewPost.restoreLastRefreshTime(lastRefreshTime);
        xrefreshviewPost.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新操作
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastRefreshTime = xrefreshviewPost.getLastRefreshTime();
                        // 刷新开始将页数重置
                        num = 1;
                        xrefreshviewPost.setLoadComplete(false);
                        initData();
                        xrefreshviewPost.stopRefresh();//刷新完成停止刷新按钮不停转动
                        xrefreshviewPost.restoreLastRefreshTime(lastRefreshTime);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                //加载更多操作
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        num += 1;
                        loadPost(xiaoquid, num, searchEtInput.getText().toString(), tab_center_layout.getSelectedTabPosition());
                        xrefreshviewPost.stopLoadMore();
                    }
                }, 500);

            }
        });

        listviewForum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAPP.setHandler(handler);
                Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                intent.putExtra("xiaoquid", xiaoquid);
                // Row 0 is the header, so row 1 maps to mPost index 0. The fragment's handler is
                // registered with the application before the detail screen opens.
                intent.putExtra("postid", mPost.get(position - 1).getPostid());
                startActivity(intent);
            }
        });

        view_gg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AnnouncementActivity.class));
            }
        });
        // TYPE_NULL keeps the field from taking typed input. A tap opens SearchPostActivity for
        // the current xiaoquid instead.
        searchEtInput.setInputType(InputType.TYPE_NULL);
        searchEtInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchPostActivity.class);
                intent.putExtra("xiaoquid", xiaoquid);
                startActivity(intent);
            }
        });
        mViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        return view;
    }

    /**
     * Loads the user's xiaoqu list and picks one of four outcomes. A result other than "succ"
     * hides viewFrame. An empty list hides the two buttons and the frame. A single entry hides the
     * tabs and shows that xiaoqu's name as the title. Otherwise the tabs are kept when the count
     * equals xiaoquSize and rebuilt when it does not. For example, the first load with 3 entries
     * finds xiaoquSize at 0 and builds 3 tabs, and a refresh that again returns 3 keeps the tabs
     * and their selection. A failed request leaves the screen as it was.
     */
    private void initData() {

        Map<String, String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(getActivity(), "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(getActivity(), "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(getActivity()));
        HttpManager.getService().postApiGetMyXiaoQu(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostXiaoQu>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PostXiaoQu postXiaoQu) {
                        if (postXiaoQu.getResult().equals("succ")) {
                            if (postXiaoQu.getXiaoqu().size() > 0) {
                                // The size check on 1 comes first, so a single xiaoqu never shows
                                // tabs even when xiaoquSize is also 1.
                                if (postXiaoQu.getXiaoqu().size() == 1) {
                                    tabLayout.setVisibility(View.GONE);
                                    mData = postXiaoQu.getXiaoqu();
                                    xiaoquid = postXiaoQu.getXiaoqu().get(0).getXiaoquid();
                                    title.setText(postXiaoQu.getXiaoqu().get(0).getXiaoquname());
                                    initPostTab(xiaoquid);
                                } else if (postXiaoQu.getXiaoqu().size() == xiaoquSize) {
                                    title.setText("小区论坛");
                                    tabLayout.setVisibility(View.VISIBLE);
                                    for (PostXiaoQu.XiaoquBean xiaoqu : postXiaoQu.getXiaoqu()) {
                                        mData.add(xiaoqu);
                                    }
                                    mData = postXiaoQu.getXiaoqu();
                                    // The tabs are unchanged, so the current tab position still
                                    // indexes the same entry in the new list.
                                    xiaoquid = postXiaoQu.getXiaoqu().get(tabLayout.getSelectedTabPosition()).getXiaoquid();
                                    initPostTab(xiaoquid);
                                } else {
                                    // Clearing first keeps a rebuild from appending to the old
                                    // tabs. Each bean is added to mData before its tab because the
                                    // first addTab selects that tab and fires the top-tab
                                    // listener, which reads mData at the tab's position.
                                    tabLayout.removeAllTabs();
                                    title.setText("小区论坛");
                                    tabLayout.setVisibility(View.VISIBLE);
                                    for (PostXiaoQu.XiaoquBean xiaoqu : postXiaoQu.getXiaoqu()) {
                                        mData.add(xiaoqu);
                                        TabLayout.Tab tab_use = tabLayout.newTab();
                                        tab_use.setText(xiaoqu.getXiaoquname());
                                        tabLayout.addTab(tab_use);
                                    }
                                    mData = postXiaoQu.getXiaoqu();
                                    // After a rebuild the first tab added is the selected one, so
                                    // this takes the id at position 0.
                                    xiaoquid = postXiaoQu.getXiaoqu().get(tabLayout.getSelectedTabPosition()).getXiaoquid();
                                    initPostTab(xiaoquid);
                                }
                                btnShequguanli.setVisibility(View.VISIBLE);
                                btnPosting.setVisibility(View.VISIBLE);
                                viewFrame.setVisibility(View.VISIBLE);
                                // Recorded after the branch, so the next response is compared with
                                // this count.
                                xiaoquSize = postXiaoQu.getXiaoqu().size();
                                for (int i = 0; i < postXiaoQu.getXiaoqu().size(); i++)
                                    mXiaoquBeanList.add(postXiaoQu.getXiaoqu().get(i).getXiaoquid());
                            } else {
                                btnShequguanli.setVisibility(View.GONE);
                                btnPosting.setVisibility(View.GONE);
                                viewFrame.setVisibility(View.GONE);
                            }
                        } else {
                            viewFrame.setVisibility(View.GONE);
                        }
                    }
                });
        // Runs as soon as the request is subscribed, so the mode follows mData as it stands before
        // this response is applied. Three or fewer entries give fixed tabs, and more give
        // scrollable tabs.
        if (mData.size() <= 3) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

    }

    /**
     * Fetches the announcement title and header items for one xiaoquid. On "succ" it rebuilds the
     * header list, then loads page num of the posts with an empty search string and sets the
     * management badge. On "fail" it shows the server's cause, and on a network error it does
     * nothing. The parameter is final, so the row click listener uses the xiaoquid that was
     * requested.
     */
    public void initPostTab(final String xiaoquid) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(getActivity(), "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(getActivity(), "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(getActivity()));
        map.put("xiaoquid", xiaoquid);
        HttpManager.getService().postApiGetPostTab(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostTab>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(PostTab postTab) {
                        if (postTab.getResult().equals("succ")) {
                            tv_gg.setText(postTab.getGgtitle());
                            mMsg = postTab.getMessage();
                            postTabAdapter = new PostTabAdapter(getActivity(), mMsg);
                            listViewPostTab.setAdapter(postTabAdapter);
                            listViewPostTab.setOnItemClickListener(
                                    new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Only an item of type "1" opens WorkPostListActivity.
                                            // Every tap hides that row's tv_num view on screen
                                            // only.
                                            if (mMsg.get(position).getType().equals("1")) {
                                                Intent intent = new Intent(getActivity(), WorkPostListActivity.class);
                                                intent.putExtra("xiaoquid", xiaoquid);
                                                startActivity(intent);
                                            }
                                            ((TextView) view.findViewById(R.id.tv_num)).setVisibility(View.GONE);
                                        }
                                    }
                            );
                            // Called after setAdapter so it works on the new rows.
                            ListviewUtil.setListViewHeightBasedOnChildren(listViewPostTab);
                            initPost(xiaoquid, num, "", tab_center_layout.getSelectedTabPosition());
                            isManageHaveNew(postTab.getHavenew());
                        } else if (postTab.getResult().equals("fail")) {
                            MyToast.showToast(getActivity(), postTab.getCause());
                        }
                    }
                });
    }

    /**
     * Shows the hongdian drawable only for the exact string "true" and the guanli drawable for
     * anything else. A null argument throws at equals.
     */
    public void isManageHaveNew(String str) {
        if (str.equals("true")) {
            btnShequguanli.setImageResource(R.drawable.hongdian);
        } else {
            btnShequguanli.setImageResource(R.drawable.guanli);
        }
    }

    //初始化帖子的list
    public void initPost(final String xiaoquid, int num, String search, int did) {

        Map<String, String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(getActivity(), "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(getActivity(), "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(getActivity()));
        map.put("xiaoquid", xiaoquid);
        map.put("num", String.valueOf(num));
        map.put("search", search);
        map.put("did", String.valueOf(did));
        HttpManager.getService().postApiGetPostList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Post>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToast.showToast(getActivity(), getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(Post post) {
                        // a reply for a community or tab no longer chosen is dropped
                        if (!TextUtils.equals(xiaoquid, FindFragment.this.xiaoquid) || did != tab_center_layout.getSelectedTabPosition()) {
                            return;
                        }
                        if (post.getResult().equals("succ")) {
                            mPost = post.getPostlist();
                            mAdapter = new ForumAdapter(getActivity(), mPost);
                            mAdapter.setXiaoquid(xiaoquid);
                            listviewForum.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        } else if (post.getResult().equals("fail")) {
                            MyToast.showToast(getActivity(), post.getCause());
                        }
                    }
                });
    }

    //加载更多帖子
    public void loadPost(final String xiaoquid, int num, String search, int did) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(getActivity(), "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(getActivity(), "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(getActivity()));
        map.put("xiaoquid", xiaoquid);
        map.put("num", String.valueOf(num));
        map.put("search", search);
        map.put("did", String.valueOf(did));
        HttpManager.getService().postApiGetPostList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Post>() {
                    @Override
                    public void onCompleted() {
                        xrefreshviewPost.stopLoadMore();
                        customerFooter.setCompleteText();
                    }

                    @Override
                    public void onError(Throwable e) {
                        FindFragment.this.num -= 1;
                    }

                    @Override
                    public void onNext(Post post) {
                        if (post.getResult().equals("succ")) {
                            if (post.getPostlist().size() > 0) {
                                for (Post.PostlistBean item : post.getPostlist()) {
                                    mPost.add(item);
                                }
                                // An adapter is created here only when none exists yet. Otherwise
                                // the existing adapter is told that the data changed.
                                if (mAdapter == null) {
                                    mAdapter = new ForumAdapter(getActivity(), mPost);
                                    mAdapter.setXiaoquid(xiaoquid);
                                    listviewForum.setAdapter(mAdapter);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                xrefreshviewPost.setLoadComplete(true);
                            }

                        } else if (post.getResult().equals("fail")) {
                            MyToast.showToast(getActivity(), post.getCause());
                        }
                    }
                });
    }

    @Override
    protected void lazyLoad() {
        APPYOUMENG.onEvent(getActivity(), "add_bbs");
        //友盟统计按钮的点击
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mMoreWindow != null && mMoreWindow.isShowing()) {
                mMoreWindow.dismissMoreWindow();
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the fields ButterKnife bound. btnShequguanli, set by hand, is not cleared.
        ButterKnife.unbind(this);
    }

    /**
     * The window is built once, with the type list from the first call. Later calls reuse it and
     * only update its xiaoquid before showing it anchored to the fragment's root view.
     */
    private void showMoreWindow(View v, List<PostType.TypesBean> typesBeanList) {
        if (mMoreWindow == null) {
            mMoreWindow = new MoreWindow(getActivity(), typesBeanList);
            mMoreWindow.init();
        }
        if (xiaoquid != null) {
            mMoreWindow.setXiaoquId(xiaoquid);
        }
        mMoreWindow.showMoreWindow(v, 100);
    }

    @OnClick({R.id.btn_posting, R.id.btn_shequguanli})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_posting:
                mAPP.setHandler(handler);
                initPostType();
                break;
            case R.id.btn_shequguanli://社区管理
                mAPP.setHandler(handler);
                Intent intent1 = new Intent(getActivity(), ForumManageActivity.class);
                intent1.putExtra("xiaoquid", xiaoquid);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Fetches the post types for the current xiaoquid. Exactly one type with id "0" or "1" opens
     * PostingActivity directly with a subtitle for that type, and a single type with any other id
     * opens nothing. Two or more types open the choice window. A non-"succ" result or an empty
     * list shows the cannot-post toast, and a network failure shows net_error.
     */
    public void initPostType() {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", String.valueOf(SPUtil.get(getActivity(), "phoneno", "")));
        map.put("xiaoquid", xiaoquid);
        HttpManager.getService().postApiGetposttype(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PostType>() {
                    @Override
                    public void onNext(PostType postType) {
                        if (postType.getResult().equals("succ")) {
                            Log.d(TAG, "onNext: xiaoquid = " + xiaoquid);
                            if (postType.getTypes().size() > 0) {
                                mTypesBeanList = postType.getTypes();
                                if (mTypesBeanList.size() < 2) {
                                    Intent intent = new Intent();
                                    if (postType.getTypes().get(0).getTypeid().equals("0")) {
                                        intent.putExtra("title", mTypesBeanList.get(0).getTypename());
                                        intent.putExtra("subtitle", "赶紧来聊聊匿名八卦吧......");
                                        intent.putExtra("xiaoquId", xiaoquid);
                                        intent.putExtra("type", mTypesBeanList.get(0).getTypeid());
                                        intent.putExtra("size", 6);
                                        intent.setClass(getActivity(), PostingActivity.class);
                                        startActivity(intent);
                                    }
                                    else if (postType.getTypes().get(0).getTypeid().equals("1")) {
                                        Intent intent1 = new Intent();
                                        intent1.putExtra("title", mTypesBeanList.get(0).getTypename());
                                        intent1.putExtra("subtitle", "请详细描述工单详情");
                                        intent1.putExtra("xiaoquId", xiaoquid);
                                        intent1.putExtra("type", mTypesBeanList.get(0).getTypeid());
                                        intent1.putExtra("size", 6);
                                        intent1.setClass(getActivity(), PostingActivity.class);
                                        startActivity(intent1);
                                    }
                                } else {
                                    showMoreWindow(getView(), mTypesBeanList);
                                }
                            } else {
                                MyToast.showToast(getActivity(), "您所在的小区暂时不能发帖");
                            }
                        } else {
                            MyToast.showToast(getActivity(), "您所在的小区暂时不能发帖");
                        }
                    }

                    @Override
                    public void onFail() {
                        MyToast.showToast(getActivity(), getString(R.string.net_error));
                    }
                }, getActivity()));
    }

    /**
     * CHANGED resets paging and reloads the header and posts for the current xiaoquid. POSTNUM
     * reads msg.obj as text: "0" clears the management badge and any other value sets it, so an
     * obj of 3 shows the red dot. A null obj is ignored.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHANGED:
                    num = 1;
                    initPostTab(xiaoquid);
                    break;
                case POSTNUM:
                    if (msg.obj != null) {
                        if (msg.obj.toString().equals("0")) {
                            isManageHaveNew("false");
                        } else {
                            isManageHaveNew("true");
                        }
                    }
                    break;
            }
        }
    }
}
