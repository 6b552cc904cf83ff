/*
 * Shows the user's saved messages in a pull-to-refresh list and opens one in a web page when it is
 * tapped. onCreate reads the stored phone number, password and type id, wires the item click,
 * requests page 1 and then sets up the refresh view; a pull also reloads page 1. getMsg posts the
 * credentials and page number to the server. On success it copies each returned message into list
 * and attaches a new adapter built on that list.
 */
package com.cn.telsatro.openmydoor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.Adapter.MsgAdapter;
import com.cn.telsatro.openmydoor.Bean.Msg;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.util.Md5;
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
 * 我的收藏
 */
public class SoucangActivity extends BaseActivity {
    private String phoneno;
    private String pwd;
    private String type;
    /**
     * Backing data for the list view; tapped positions index straight into it, so it has to match
     * what the adapter shows.
     */
    List<Msg.MsgsBean> list = new ArrayList<>();
    ListView listview;
    /**
     * Page number sent with each request; it starts at 1 and is reset to 1 on every refresh.
     */
    private int num = 1;//获取数据标志,默认1,页数标志
    MsgAdapter msgAdapter;
    @Bind(R.id.title)
    TextView title;
    private SwipeRefreshLayout swipeRefreshLayout;
    public static long lastRefreshTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soucang);
        ButterKnife.bind(this);
        title.setText(getString(R.string.mycollection));
        phoneno = (String) SPUtil.get(SoucangActivity.this, "phoneno", "");
        pwd = (String) SPUtil.get(SoucangActivity.this, "pwd", "");
        type = (String) SPUtil.get(SoucangActivity.this, "typeid", "");
        listview = (ListView) this.findViewById(R.id.listview_msg_sc);
        //列表ListView的监听事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the message id, type, title and url to OpenWebActivity, labelled as
                // coming from the collection screen.
                Msg.MsgsBean msg = list.get(position);
                Intent intent;
                    intent = new Intent(SoucangActivity.this, OpenWebActivity.class);
                    intent.putExtra("msgid", msg.getMsgid());//传递msgid
                    intent.putExtra("title", msg.getMsgtype());
                    intent.putExtra("description", msg.getMsgtitle());
                    intent.putExtra("name", "我的收藏");
                    intent.putExtra("url", msg.getUrl());
                    startActivity(intent);
            }
        });

        // This first request is made before swipeRefreshLayout is assigned; its callbacks are
        // delivered on the main thread only after onCreate returns, so the field is set by the
        // time they use it.
        getMsg(num);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sc_refreshView);
        swipeRefreshLayout.setColorSchemeResources(R.color.green);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新，重新加载第一页
                num = 1;
                getMsg(num);
            }
        });

    }

    public void back(View view) {
        finish();
    }


    /**
     * 从后台获取信息的方法
     */
    public void getMsg(int num) {
        //获取收藏信息
        String dtid = type;
        // dtid comes from the stored typeid, and search is always sent empty here.
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", phoneno);
        map.put("pwd", Md5.getMd5(pwd));
        map.put("dtid", dtid);
        map.put("num", String.valueOf(num));
        map.put("search", "");
        map.put("appversion", PhoneUtil.getVersion(this));
        //执行getMsgScUrl
        HttpManager.getService().getMsgScUrl(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Msg>() {
                    @Override
                    public void onCompleted() {
                        // Completion and error both stop the refresh spinner, so a failed pull
                        // does not leave it spinning.
                        swipeRefreshLayout.setRefreshing(false);//消失刷新视图
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);//消失刷新视图
                        MyToast.showToast(SoucangActivity.this, getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(final Msg msg) {
                        if (msg.getResult().equals("succ")) {
                            // This num is the method's parameter, which hides the field of the
                            // same name: a request for page 1 replaces the list, and any other
                            // page appends to it.
                            if (num == 1) {
                                list.clear();//第一页替换原有数据
                            }
                            //取出服务器返回的数据
                            for (int i = 0; i < msg.getMsgs().size(); i++) {
                                // Each returned item is copied field by field into a new bean
                                // before it is added.
                                Msg.MsgsBean mMsg = new Msg.MsgsBean();
                                mMsg.setMsgtype(msg.getMsgs().get(i).getMsgtype());//信息主题
                                mMsg.setMsgtitle(msg.getMsgs().get(i).getMsgtitle());//信息摘要
                                mMsg.setTime(msg.getMsgs().get(i).getTime());//时间
                                mMsg.setMsgid(msg.getMsgs().get(i).getMsgid());//收藏链接（传递msgid）
                                mMsg.setStatus(msg.getMsgs().get(i).getStatus());//（0.未读；1.已读）
                                mMsg.setMsgtypeid(msg.getMsgs().get(i).getMsgtypeid());
                                mMsg.setUrl(msg.getMsgs().get(i).getUrl());
                                list.add(mMsg);
                            }
                            //创建适配器
                            msgAdapter = new MsgAdapter(list, SoucangActivity.this);
                            listview.setAdapter(msgAdapter);//填充数据
                            msgAdapter.notifyDataSetChanged();
                        } else {
                            // For any result other than succ, the raw result string is shown to
                            // the user.
                            MyToast.showToast(SoucangActivity.this, msg.getResult());
                        }
                    }
                });

    }


}
