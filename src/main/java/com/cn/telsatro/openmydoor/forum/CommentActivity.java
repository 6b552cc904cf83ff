/*
 * Shows a two-tab list of comments for the signed-in user and pages through the reply-list API.
 * Each request carries the stored phone number, password, app version, the tab index as "dtid" and
 * a page number "num". Pull refresh, tab switches and every resume reload page 1 and replace mData
 * with a new adapter, while load-more appends the next page to mData. The edit button swaps the
 * adapter between mode 0 and mode 1 over the same mData. The send button posts a reply whose pid
 * and target post come from commentAdapter. onCreate binds the views, then initView builds the
 * tabs before initEvent attaches the listeners, and onResume makes the first load.
 */
package com.cn.telsatro.openmydoor.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Bean.PwdBean;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.CustomerFooter;
import com.cn.telsatro.openmydoor.Widget.KeyboardLayout;
import com.cn.telsatro.openmydoor.forum.adapter.CommentAdapter;
import com.cn.telsatro.openmydoor.forum.adapter.CommentTwoAdapter;
import com.cn.telsatro.openmydoor.forum.bean.MyComment;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.util.Base64Encoder;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentActivity extends BaseActivity {

    private static final String TAG = "CommentActivity";
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.tablayout_comment)
    TabLayout tablayoutComment;
    @Bind(R.id.listview_comment)
    ListView listviewComment;
    @Bind(R.id.btn_edit)
    Button btnEdit;
    @Bind(R.id.xrefreshview_comment)
    XRefreshView xrefreshviewComment;
    private List<MyComment.ReplylistBean> mData = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private CommentTwoAdapter commentTwoAdapter;
    /**
     * Despite the name, true means the list shows a mode-0 adapter and item clicks open post
     * details. isEdit() sets it false while a mode-1 adapter is shown.
     */
    private boolean isEdit = true;//记录是否处于编辑状态
    private String xiaoquid;
    private String postid;
    /**
     * The tab index isEdit() reads to choose between CommentAdapter and CommentTwoAdapter. Only
     * onTabSelected changes it.
     */
    private int position = 0;//记录当前tablayout位置
    /**
     * 1-based page number sent as "num". Reset to 1 on resume, pull refresh and tab switch,
     * incremented before each load-more and stepped back when that load fails.
     */
    private int num = 1;
    /**
     * Static so a new instance can show the previous refresh time through restoreLastRefreshTime.
     */
    public static long lastRefreshTime;
    /**
     * The tab index sent as "dtid". onResume reloads this tab, so the user comes back to the tab
     * they left.
     */
    private int dtid = 0;//tablayout的位置
    @Bind(R.id.et_pinlun)
    EditText mEtPinlun;
    @Bind(R.id.btn_send)
    Button mBtnSend;
    @Bind(R.id.view_edit)
    LinearLayout mViewEdit;
    @Bind(R.id.keyboardLayout)
    KeyboardLayout mKeyboardLayout;
    /**
     * Set in onCreate and used to hide or show the keyboard for mEtPinlun.
     */
    InputMethodManager imm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Binding has to come before initView and initEvent, which both use the bound fields.
        ButterKnife.bind(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current tab from its first page each time the activity returns to the
        // foreground, including after a post detail screen.
        num = 1;
        initData(num, dtid);

    }

    private void initEvent() {
        xrefreshviewComment.setCustomFooterView(new CustomerFooter(this));
        xrefreshviewComment.setPullRefreshEnable(true);
        xrefreshviewComment.setPullLoadEnable(true);
        // With auto load off, the next page is fetched only when the user pulls at the footer.
        xrefreshviewComment.setAutoLoadMore(false);
        xrefreshviewComment.restoreLastRefreshTime(lastRefreshTime);
        xrefreshviewComment.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // After 500 ms the refresh time is saved and page 1 of the selected tab is
                // requested. stopRefresh runs once the request is issued, not when it answers.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        lastRefreshTime = xrefreshviewComment.getLastRefreshTime();
                        num = 1;
                        initData(num, tablayoutComment.getSelectedTabPosition());
                        xrefreshviewComment.stopRefresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The pre-increment asks for the page after the last one requested. For
                        // example num 1 becomes 2 and page 2 is loaded, and a failure in loadData
                        // steps it back to 1.
                        loadData(++num, tablayoutComment.getSelectedTabPosition());
                    }
                }, 500);

            }
        });
        tablayoutComment.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Forcing isEdit false makes isEdit() take its else branch: the button reads "编辑",
                // a mode-0 adapter is set and isEdit becomes true again. Switching tabs therefore
                // always leaves edit mode before the new tab's page 1 is loaded.
                isEdit = false;
                position = tab.getPosition();
                isEdit();
                dtid = tab.getPosition();
                num = 1;
                initData(num, dtid);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mEtPinlun.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // temp keeps the new text for afterTextChanged, which runs afterwards and makes
                // the final call on the send button. For example, typing the first character gives
                // start 0 here (disabled), then length 1 there (enabled).
                temp = charSequence;
                if (start > 0) {
                    mBtnSend.setEnabled(true);
                } else {
                    mBtnSend.setEnabled(false);
                }

                // Going back to WRAP_CONTENT lets the box grow or shrink with the number of lines.
                ViewGroup.LayoutParams lp = mEtPinlun.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mEtPinlun.setLayoutParams(lp);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                editStart = mEtPinlun.getSelectionStart();
                editEnd = mEtPinlun.getSelectionEnd();
                // Empty text hides the whole input bar as well as disabling send.
                if (temp.length() > 0) {
                    mViewEdit.setVisibility(View.VISIBLE);
                    mBtnSend.setEnabled(true);
                } else {
                    mViewEdit.setVisibility(View.GONE);
                    mBtnSend.setEnabled(false);
                }

            }
        });

        listviewComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Clicks are ignored while a mode-1 adapter is shown. Posttype "1" opens
                // PostDetailActivity and any other value opens WorkPostDetailActivity, both with
                // the row's xiaoquid and postid.
                if (isEdit) {
                    if (mData.get(pos).getPosttype().equals("1")) {
                        Intent intent = new Intent(CommentActivity.this, PostDetailActivity.class);
                        intent.putExtra("xiaoquid", mData.get(pos).getXiaoquid());
                        intent.putExtra("postid", mData.get(pos).getPostid());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(CommentActivity.this, WorkPostDetailActivity.class);
                        intent.putExtra("xiaoquid", mData.get(pos).getXiaoquid());
                        intent.putExtra("postid", mData.get(pos).getPostid());
                        startActivity(intent);
                    }


                }
            }
        });

        mKeyboardLayout.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {

                // The input bar follows the keyboard: shown with it and hidden with it. States
                // other than show and hide change nothing.
                switch (state) {
                    case KeyboardLayout.KEYBOARD_STATE_SHOW:
                        //软键盘显示
                        mViewEdit.setVisibility(View.VISIBLE);
                        break;
                    case KeyboardLayout.KEYBOARD_STATE_HIDE:
                        //软键盘隐藏
                        mViewEdit.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    private void initView() {
        title.setText("评论");
        // Tab 0 (dtid 0) is "评论我的" and tab 1 (dtid 1) is "我评论的". The order they are added fixes
        // those indices.
        TabLayout.Tab tab_use = tablayoutComment.newTab();
        tab_use.setText("评论我的");
        // TabLayout selects the first tab added anyway. The tab listener is attached later, in
        // initEvent, so this selection triggers no load. onResume's initData loads the first list.
        tab_use.select();
        TabLayout.Tab tab_old = tablayoutComment.newTab();
        tab_old.setText("我评论的");

        // The bar stays hidden until the keyboard opens, text is typed or setName is called.
        mViewEdit.setVisibility(View.GONE);

        tablayoutComment.addTab(tab_use);
        tablayoutComment.addTab(tab_old);
        //设置tablayout两侧颜色
        tablayoutComment.setTabTextColors(this.getResources().getColor(R.color.font_black), this.getResources().getColor(R.color.green));
        //设置tablayout指示器颜色
        tablayoutComment.setSelectedTabIndicatorColor(this.getResources().getColor(R.color.green));
    }

    /**
     * Hides the keyboard, then requests a page and, on "succ", replaces mData and the adapter.
     * Results other than "succ" and onFail leave the current list untouched.
     */
    private void initData(int num, final int dtid) {
        imm.hideSoftInputFromWindow(mEtPinlun.getWindowToken(), 0);
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(this, "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(this, "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("dtid", String.valueOf(dtid));
        map.put("num", String.valueOf(num));
        HttpManager.getService().postApiGetmyreplylist(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<MyComment>(new SubscriberOnNextListener<MyComment>() {
                    @Override
                    public void onNext(MyComment myComment) {
                        if (myComment.getResult().equals("succ")) {
                            // Both branches build the same mode-0 adapter over the new list. They
                            // differ only in showing the edit button for a non-empty list and
                            // hiding it for an empty one.
                            if (myComment.getReplylist().size() > 0) {
                                btnEdit.setVisibility(View.VISIBLE);
                                // mData now points at the server's list, and loadData appends
                                // later pages to this same object.
                                mData = myComment.getReplylist();
                                if (dtid == 0) {
                                    commentAdapter = new CommentAdapter(CommentActivity.this, mData, 0);
                                    listviewComment.setAdapter(commentAdapter);
                                } else {
                                    commentTwoAdapter = new CommentTwoAdapter(CommentActivity.this, mData, 0);
                                    listviewComment.setAdapter(commentTwoAdapter);
                                }
                            } else {
                                btnEdit.setVisibility(View.GONE);
                                mData = myComment.getReplylist();
                                if (dtid == 0) {
                                    commentAdapter = new CommentAdapter(CommentActivity.this, mData, 0);
                                    listviewComment.setAdapter(commentAdapter);
                                } else {
                                    commentTwoAdapter = new CommentTwoAdapter(CommentActivity.this, mData, 0);
                                    listviewComment.setAdapter(commentTwoAdapter);
                                }
                            }

                        }
                    }

                    @Override
                    public void onFail() {

                    }
                }, CommentActivity.this));
    }

    /**
     * Same request as initData, but the keyboard stays as it is, and the result is appended
     * through a plain Subscriber so that errors can stop the footer and undo the page step.
     */
    private void loadData(int num, final int dtid) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(this, "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(this, "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("dtid", String.valueOf(dtid));
        map.put("num", String.valueOf(num));
        HttpManager.getService().postApiGetmyreplylist(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyComment>() {
                    // In RxJava onCompleted and onError are exclusive, so each stops the load-more;
                    // an error also steps the page number back to the last page loaded.
                    @Override
                    public void onCompleted() {
                        xrefreshviewComment.stopLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        xrefreshviewComment.stopLoadMore();
                        // The rollback keeps num equal to the last page that loaded. For example,
                        // a failed page 3 leaves num at 2, so the next pull asks for page 3 again.
                        CommentActivity.this.num--;
                        MyToast.showToast(CommentActivity.this, getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(MyComment myComment) {
                        if (myComment.getResult().equals("succ")) {

                            // Appends to the list the current adapter holds. Where the first page
                            // never came, the adapter for this dtid is made here as initData does.
                            for (MyComment.ReplylistBean replyBean : myComment.getReplylist()) {
                                mData.add(replyBean);
                            }
                            if (dtid == 0) {
                                // If no adapter exists yet for this tab, one is created over mData
                                // and the edit button is shown, just as a non-empty first page
                                // would do in initData.
                                if (commentAdapter == null) {
                                    btnEdit.setVisibility(View.VISIBLE);
                                    commentAdapter = new CommentAdapter(CommentActivity.this, mData, 0);
                                    listviewComment.setAdapter(commentAdapter);
                                }
                                commentAdapter.notifyDataSetChanged();
                            } else {
                                if (commentTwoAdapter == null) {
                                    btnEdit.setVisibility(View.VISIBLE);
                                    commentTwoAdapter = new CommentTwoAdapter(CommentActivity.this, mData, 0);
                                    listviewComment.setAdapter(commentTwoAdapter);
                                }
                                commentTwoAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                });
    }

    /**
     * Hides the keyboard before finishing so it does not stay up over the previous screen.
     */
    public void back(View view) {
        imm.hideSoftInputFromWindow(mEtPinlun.getWindowToken(), 0);
        finish();
    }

    /**
     * Toggles the mode of the current tab's adapter by building a new one over the same mData. For
     * example, with position 0 and isEdit true, the button shows "完成", CommentAdapter gets mode 1
     * and isEdit becomes false. The next call restores "编辑", mode 0 and true.
     */
    public void isEdit() {

        if (position == 0) {
            if (isEdit) {
                isEdit = false;
                btnEdit.setText("完成");
                commentAdapter = new CommentAdapter(CommentActivity.this, mData, 1);
                listviewComment.setAdapter(commentAdapter);
            } else {
                btnEdit.setText("编辑");
                commentAdapter = new CommentAdapter(CommentActivity.this, mData, 0);
                listviewComment.setAdapter(commentAdapter);
                isEdit = true;
            }
        } else {
            if (isEdit) {
                isEdit = false;
                btnEdit.setText("完成");
                commentTwoAdapter = new CommentTwoAdapter(CommentActivity.this, mData, 1);
                listviewComment.setAdapter(commentTwoAdapter);
            } else {
                btnEdit.setText("编辑");
                commentTwoAdapter = new CommentTwoAdapter(CommentActivity.this, mData, 0);
                listviewComment.setAdapter(commentTwoAdapter);
                isEdit = true;
            }
        }


    }

    /**
     * Reached through the ViewBinder's debounced listeners for the two bound buttons.
     */
    @OnClick({R.id.btn_edit, R.id.btn_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_edit:
                isEdit();
                break;
            case R.id.btn_send:
                // getParameter runs first, so the reply body is built from the current text before
                // the request is made.
                sendPinlun(getParameter());
                break;
        }
    }

    /**
     * records is the encoded string from getParameter. xiaoquid and postid come from
     * commentAdapter, the tab-0 adapter, whichever tab is showing.
     */
    public void sendPinlun(String records) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(this, "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(this, "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("xiaoquid", commentAdapter.getXiaoquid());
        map.put("postid", commentAdapter.getPostid());
        map.put("records", records);
        HttpManager.getService().postApiReplypost(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PwdBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PwdBean pwdBean) {
                        // The server's cause is shown either way. Only on "succ" the input is
                        // cleared, the keyboard is hidden and the hint is reset to reply to
                        // commentAdapter's name. onError does nothing, so on a network error the
                        // typed text stays too.
                        MyToast.showToast(CommentActivity.this, pwdBean.getCause());
                        if (pwdBean.getResult().equals("succ")) {
                            imm.hideSoftInputFromWindow(mEtPinlun.getWindowToken(), 0);
                            mEtPinlun.setText("");
                            mEtPinlun.setHint("回复" + commentAdapter.getName());
                        }
                    }
                });
    }

    /**
     * Opens the reply box for a named person: focuses the input, shows the keyboard and the bar,
     * and sets the hint to "回复" followed by the name.
     */
    public void setName(String name) {
        mEtPinlun.requestFocus();
        imm.showSoftInput(mEtPinlun, InputMethodManager.RESULT_SHOWN);
        mViewEdit.setVisibility(View.VISIBLE);
        mEtPinlun.setHint("回复" + name);
    }

    /**
     * pid is written by getParameter. temp is written in onTextChanged and read in
     * afterTextChanged, and the two edit positions are saved there too.
     */
    private String pid;
    private int editStart;
    private int editEnd;
    private CharSequence temp;

    /**
     * Builds a JSON object with keys pid (from commentAdapter) and content (the typed text), logs
     * it and returns Base64Encoder's encoding of its string. For example, pid "7" and text "hi"
     * give {"pid":"7","content":"hi"}, though HashMap does not fix the key order.
     */
    public String getParameter() {
        pid = commentAdapter.getPid();
        Map<String, String> map = new HashMap<>();
        map.put("pid", pid);
        map.put("content", mEtPinlun.getText().toString());
        JSONObject json = new JSONObject(map);
        Log.d(TAG, "getParameter: 评论数据：" + json);
        return Base64Encoder.encode(json.toString());
    }

    /**
     * Passes every touch straight to the superclass, so it adds no handling of its own.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
