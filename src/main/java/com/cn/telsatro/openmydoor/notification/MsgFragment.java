/*
 * Shows the user's notification list in a lazily loaded fragment, fetched through HttpManager's
 * getMsgUrl with the stored phone number, password digest, type id, page number and search word.
 * getMsg replaces the list with the first page, on resume, pull-to-refresh or search submit.
 * loadMsg appends the next page on pull-up. Both share the fields list, num, type and search, so a
 * load-more keeps the filter of the last getMsg call. Tapping a row lowers the stored msgcount for
 * status "1" rows and opens a screen chosen by msgtypeid.
 */
package com.cn.telsatro.openmydoor.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.Activity.OpenWebActivity;
import com.cn.telsatro.openmydoor.Adapter.MsgAdapter;
import com.cn.telsatro.openmydoor.Bean.Msg;
import com.cn.telsatro.openmydoor.Bean.PwdBean;
import com.cn.telsatro.openmydoor.Fragment.LazyFragment;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.CustomerFooter;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.work.ApiRepair;
import com.cn.telsatro.openmydoor.http.work.Net;
import com.cn.telsatro.openmydoor.livingexpenses.NoticeMsgActivity;
import com.cn.telsatro.openmydoor.notification.apply.ApplyNotificationActivity;
import com.cn.telsatro.openmydoor.notification.open.OpenNotificationActivity;
import com.cn.telsatro.openmydoor.notification.system.SysNotificationActivity;
import com.cn.telsatro.openmydoor.util.Md5;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.workorder.entity.SaveRepair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 通知消息
 */
public class MsgFragment extends LazyFragment {
    /**
     * Static so the last pull-to-refresh time outlives this fragment instance; it is restored into
     * the refresh view each time the view is created.
     */
    public static long lastRefreshTime;
    /**
     * Page number sent as "num". It is reset to 1 by refresh, updateDate and search, raised before
     * each load-more, and lowered again if that load fails.
     */
    int num = 1;
    /**
     * Mirrors the stored "msgcount" value; it is reread from storage in onResume and at the start
     * of each row tap.
     */
    int msgcount;   //未读消息数量

    InputMethodManager imm;
    XRefreshView refreshView;
    MsgAdapter msgAdapter;
    String phoneno;
    String pwd;
    TextView title;
    private EditText et_search;
    private ImageView cancel;
    private String type;
    /**
     * Only getMsg sets this, so loadMsg pages within whatever filter getMsg last requested.
     */
    private String search = "";    //所显示列表的搜索词
    private static final String TAG = "MsgFragment";
    ListView listview;
    /**
     * Rows shown by the adapter. getMsg clears and refills it, loadMsg appends to it, and the
     * click handler reads rows by list position.
     */
    List<Msg.MsgsBean> list = new ArrayList<>();

    ArrayList<String> typeList;
    ArrayList<String> strList = new ArrayList<>();

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Reads phoneno, pwd and typeid through SPUtil with empty-string defaults and wires the
     * refresh view and the list. No request is sent here; the first fetch comes from onResume.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg, container, false);
        refreshView = (XRefreshView) view.findViewById(R.id.msg_refreshview);
        title = (TextView) view.findViewById(R.id.title);
        et_search = (EditText) view.findViewById(R.id.search_et_input);
        cancel = (ImageView) view.findViewById(R.id.search_iv_delete);

        listview = (ListView) view.findViewById(R.id.listview_msg);
        phoneno = (String) SPUtil.get(getActivity(), "phoneno", "");
        pwd = (String) SPUtil.get(getActivity(), "pwd", "");

        type = (String) SPUtil.get(getActivity(), "typeid", "");
        // Kept so onInvisible can hide the soft keyboard later.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        refreshView.setCustomFooterView(new CustomerFooter(getActivity()));
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        // Shows the refresh time kept in the static field, even for a newly created view.
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 500 ms, then resets to page 1 and refetches. stopRefresh runs right after
                // the request is sent, not when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        num = 1;
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        updateDate(type);
                        refreshView.stopRefresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pre-increments num, so the first pull asks for page 2. If the request
                        // fails, loadMsg's onError undoes the step: 1 → 2, then back to 1.
                        loadDate(type, ++num);
                    }
                }, 500);
            }
        });


        // The adapter starts over the empty list; getMsg later swaps in a new one.
        msgAdapter = new MsgAdapter(list, getActivity().getApplication());
        listview.setAdapter(msgAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Msg.MsgsBean msg = list.get(position);
                Log.d(TAG, "onItemClick: msgcount=" + msgcount);
                // The count is reread from storage before use, so the value logged just above
                // comes from the previous read.
                msgcount = (int) SPUtil.get(getActivity(), "msgcount", 0);
                // Only a status "1" row lowers the stored count, and only while the count is above
                // zero, so it never goes below zero. For example, a stored 3 becomes 2.
                if (msgcount > 0 && msg.getStatus().equals("1")) {
                    msgcount = --msgcount;
                    SPUtil.put(getContext(), "msgcount", msgcount);
                    Log.d(TAG, "onItemClick: " + msgcount);
                }
                //开门通知
                if (msg.getMsgtypeid().equals("1")) {
                    // Types 1 to 4 each open their own detail screen, passing the message id as
                    // "did".
                    Intent intent = new Intent(getContext(), OpenNotificationActivity.class);
                    intent.putExtra("did", msg.getMsgid());
                    startActivity(intent);
                } else if (msg.getMsgtypeid().equals("2")) {//系统通知
                    Intent intent = new Intent(getContext(), SysNotificationActivity.class);
                    intent.putExtra("did", msg.getMsgid());
                    startActivity(intent);
                } else if (msg.getMsgtypeid().equals("3")) {//通行审核通知
                    Intent intent = new Intent(getContext(), ApplyNotificationActivity.class);
                    intent.putExtra("did", msg.getMsgid());
                    startActivity(intent);
                } else if (msg.getMsgtypeid().equals("4")) {//缴费通知
                    Intent intent = new Intent(getContext(), NoticeMsgActivity.class);
                    intent.putExtra("did", msg.getMsgid());
                    startActivity(intent);

                } else if ("6".equals(msg.getMsgtypeid())) {//报修通知
                    // Repair messages open the repair list without a message id. For a status "1"
                    // row, apiUpdateRepairMsgState is called with the stored phone number, and its
                    // result is ignored.
                    Intent intent = new Intent(getContext(), RepairMsgActivity.class);
                    startActivity(intent);
                    if ("1".equals(msg.getStatus())){
                        Net.getRetrofit().create(ApiRepair.class)
                                .apiUpdateRepairMsgState((String) SPUtil.get(getActivity(),"phoneno",""))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<SaveRepair>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(SaveRepair saveRepair) {

                                    }
                                });
                    }
                } else {
                    // Every other type id, 5 included, is shown as a web page. The row is set to
                    // status "2" locally at once, seemsginfo is sent without waiting for its
                    // reply, and then the web screen starts.
                    Log.d(TAG, "onItemClick: ---------" + msg.getUrl());
                    list.get(position).setStatus("2");
                    Map<String, String> map = new HashMap<String, String>();

                    map.put("phoneno", phoneno);
                    map.put("appversion", PhoneUtil.getVersion(getContext()));
                    map.put("msgid", msg.getMsgid());
                    map.put("dtid", msg.getMsgtypeid());

                    HttpManager.getService().seemsginfo(map)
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

                                }
                            });

                    Intent intent = new Intent(getContext(), OpenWebActivity.class);
                    intent.putExtra("msgid", msg.getMsgid());
                    intent.putExtra("title", msg.getMsgtitle());
                    intent.putExtra("description", msg.getMsgtitle());
                    intent.putExtra("name", "返回");
                    intent.putExtra("url", msg.getUrl());
                    startActivity(intent);
                    // Redraws the list so the row's new status "2" shows when the user comes back.
                    msgAdapter.notifyDataSetChanged();
                }
            }
        });

        return view;
    }

    /**
     * Every resume reloads page 1 of the current type with an empty search. Returning from a
     * detail screen therefore drops any search word and picks up changed statuses.
     */
    @Override
    public void onResume() {
        super.onResume();

        title.setText("通知");
        msgcount = (int) SPUtil.get(getContext(), "msgcount", 0);
        updateDate(type);
        msgAdapter.notifyDataSetChanged();
        Log.d(TAG, "onResume");
    }

    /**
     * Stores the type, resets paging to 1 and asks for a fresh first page with no search word. It
     * is public, so a caller can switch to another type id.
     */
    public void updateDate(String date) {
        type = date;
        num = 1;
        getMsg(type, "");
        Log.d("msgFragment typeid = ", type);
    }

    /**
     * Records the type and requests the given page, keeping the current search word. The caller
     * must already have advanced num.
     */
    public void loadDate(String date, int num) {
        type = date;
        loadMsg(type, String.valueOf(num));
        Log.d("msgFragment typeid = ", type);
    }

    /*
   获取通知信息
    */
    private void loadMsg(String type, String num) {
        // Sends the same parameters as getMsg, but with the caller's page number and the stored
        // search word, so appended pages match the current filter.
        Map<String, String> map = new HashMap<String, String>();

        map.put("phoneno", phoneno);
        map.put("pwd", Md5.getMd5(pwd));
        map.put("dtid", type);
        map.put("num", num);
        map.put("search", PhoneUtil.jiami(search));
        map.put("appversion", PhoneUtil.getVersion(getContext()));

        Subscriber<Msg> subscriber = new Subscriber<Msg>() {
            @Override
            public void onCompleted() {
                // Ends the load-more spinner on success; onError ends it too.
                refreshView.stopLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                refreshView.stopLoadMore();
                // Rolls back the page step made in onLoadMore, so the next pull asks for the same
                // page again.
                MsgFragment.this.num--;
                MyToast.showToast(getContext(), getString(R.string.net_error));

            }

            @Override
            public void onNext(Msg msg) {

                if (msg.getResult().equals("succ")) {
                    // An empty page shows a "no more" toast and leaves num advanced, so the
                    // following pull asks for the page after it.
                    if (msg.getMsgs().size() <= 0) {
                        MyToast.showToast(getActivity(), "没有更多了！");
                    } else {
                        for (int i = 0; i < msg.getMsgs().size(); i++) {
                            // Each row is copied field by field into a new bean before it is
                            // added.
                            Msg.MsgsBean mMsg = new Msg.MsgsBean();
                            mMsg.setMsgtype(msg.getMsgs().get(i).getMsgtype());
                            mMsg.setMsgtitle(msg.getMsgs().get(i).getMsgtitle());
                            mMsg.setTime(msg.getMsgs().get(i).getTime());
                            mMsg.setMsgid(msg.getMsgs().get(i).getMsgid());
                            mMsg.setStatus(msg.getMsgs().get(i).getStatus());
                            mMsg.setMsgtypeid(msg.getMsgs().get(i).getMsgtypeid());
                            mMsg.setUrl(msg.getMsgs().get(i).getUrl());
                            list.add(mMsg);
                        }
                        msgAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A result other than "succ" shows the same toast as a network failure.
                    MyToast.showToast(getContext(), getString(R.string.net_error));
                }
            }

        };

        HttpManager.getService().getMsgUrl(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /*
   获取通知信息
    */
    public void getMsg(String type, String search) {
        Map<String, String> map = new HashMap<String, String>();

        map.put("phoneno", phoneno);
        map.put("pwd", Md5.getMd5(pwd));
        map.put("dtid", type);
        map.put("appversion", PhoneUtil.getVersion(getContext()));
        map.put("num", String.valueOf(num));
        Log.d(TAG, "getMsg: " + search);
        // Saves the search word for later load-more calls before the request goes out.
        this.search = search;
        map.put("search", PhoneUtil.jiami(search));

        Subscriber<Msg> subscriber = new Subscriber<Msg>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

                MyToast.showToast(getContext(), getString(R.string.net_error));

            }

            @Override
            public void onNext(Msg msg) {

                if (msg.getResult().equals("succ")) {

                    // The list is cleared only on a "succ" reply, so a failed reload keeps the old
                    // rows.
                    list.clear();
                    if (msg.getMsgs().size() > 0) {
                        for (int i = 0; i < msg.getMsgs().size(); i++) {
                            Msg.MsgsBean mMsg = new Msg.MsgsBean();
                            mMsg.setMsgtype(msg.getMsgs().get(i).getMsgtype());
                            mMsg.setMsgtitle(msg.getMsgs().get(i).getMsgtitle());
                            mMsg.setTime(msg.getMsgs().get(i).getTime());
                            mMsg.setMsgid(msg.getMsgs().get(i).getMsgid());
                            mMsg.setStatus(msg.getMsgs().get(i).getStatus());
                            mMsg.setUrl(msg.getMsgs().get(i).getUrl());
                            mMsg.setMsgtypeid(msg.getMsgs().get(i).getMsgtypeid());
                            list.add(mMsg);
                        }

                        // A new adapter is set over the refilled list. The field is replaced so
                        // that later notifyDataSetChanged calls from the click handler and
                        // onResume reach the adapter in use.
                        msgAdapter = new MsgAdapter(list, getActivity().getApplication());

                        listview.setAdapter(msgAdapter);
                        msgAdapter.notifyDataSetChanged();
                    } else {
                        // With zero rows, the cleared list is redrawn empty.
                        msgAdapter.notifyDataSetChanged();
                    }

                } else {
                    MyToast.showToast(getContext(), getString(R.string.net_error));
                }

            }

        };

        HttpManager.getService().getMsgUrl(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /**
     * Wires the search box once the fragment is lazily loaded. Submitting a non-empty word reloads
     * page 1 with it, the clear icon follows the text, and tapping the icon empties the box
     * without refetching.
     */
    @Override
    protected void lazyLoad() {

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // An empty box is ignored on submit, so clearing the word does not by itself bring
                // back the unfiltered list; onResume or pull-to-refresh does.
                if (!"".equals(et_search.getText().toString())) {
                    Log.d(TAG, "onEditorAction: " + et_search.getText().toString());
                    num = 1;
                    getMsg(type, et_search.getText().toString());
                }
                // Returning true consumes the editor action whatever its id.
                return true;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon is hidden when a change inserts nothing at position 0, as when
                // setText("") empties the box. Any other change shows it.
                if (start == 0 && count == 0) {
                    cancel.setVisibility(View.GONE);
                } else {
                    cancel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
                cancel.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 当按下返回键时调用该函数
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returns false so key events are not consumed here.
        return false;
    }

    @Override
    protected void onInvisible() {//将软键盘隐藏掉
        // The null checks cover a call made before onCreateView has set imm and et_search.
        if (imm != null && et_search != null)
            imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }
}
