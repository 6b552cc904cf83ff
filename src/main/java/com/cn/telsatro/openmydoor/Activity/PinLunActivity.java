/*
 * Lists messages fetched from the server and lets the user pull down to load them again. getMsg
 * sends the stored phone number, an MD5 of the stored password, the stored type id and a page
 * number. On success it rebuilds the list and its adapter on the main thread. The list field is
 * shared between that callback and the item click handler, which opens OpenWebActivity with the
 * chosen row's URL, type and title as extras.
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

public class PinLunActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView title;
    private String phoneno;
    private String pwd;
    private String type;
    /**
     * Holds the rows behind the adapter. Its indexes match the ListView positions, which the click
     * handler relies on.
     */
    List<Msg.MsgsBean> list = new ArrayList<>();
    MsgAdapter msgAdapter;

    ListView listview;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page number sent to the server. The refresh handler resets it to 1.
     */
    private int num=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_lun);
        // Must come before title.setText, since binding is what assigns the title field.
        ButterKnife.bind(this);
        title.setText(getString(R.string.mycomment));
        phoneno = (String) SPUtil.get(this,"phoneno","");
        pwd = (String) SPUtil.get(this,"pwd","");
        type = (String) SPUtil.get(this,"typeid","");
        listview = (ListView) findViewById(R.id.listview_msg_pl);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight onto list, because the adapter is built from this same
                // list.
                Msg.MsgsBean msg = list.get(position);
                Intent intent = new Intent(PinLunActivity.this, OpenWebActivity.class);
                intent.putExtra("msgid",msg.getMsgid());
                intent.putExtra("title",msg.getMsgtype());
                intent.putExtra("description",msg.getMsgtitle());
                intent.putExtra("name","我的评论");
                intent.putExtra("url",msg.getUrl());
                startActivity(intent);
            }
        });
        // Called before swipeRefreshLayout is assigned below. The callbacks still find it set,
        // because observeOn posts them to the main thread after onCreate has returned.
        getMsg(num);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.pl_refreshView);
        swipeRefreshLayout.setColorSchemeResources(R.color.green);
        // 刷新监听。
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks for page 1, so onNext clears the old rows before adding
                // the new ones.
                num=1;
                getMsg(num);
            }
        });
    }

    public void back(View view) {
        finish();
    }


    /**
     * The num parameter, not the field, is what the callback below compares with 1.
     */
    public void getMsg(int num){
        String dtid = type;
        Map<String,String> map = new HashMap<>();
        map.put("phoneno",phoneno);
        // The password goes out only as its MD5 hash, which is recomputed on every request.
        map.put("pwd", Md5.getMd5(pwd));
        map.put("dtid",dtid);
        map.put("num",String.valueOf(num));
        map.put("search","");
        map.put("appversion", PhoneUtil.getVersion(this));
        // The request runs on an io thread and every callback runs on the main thread, so the
        // callbacks can touch views directly.
        HttpManager.getService().getMsgPlUrl(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Msg>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext, including when the server result was not "succ", so
                        // the spinner stops in both cases.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // Network or parsing failures end here. The spinner stops and a generic
                        // network-error toast is shown, while the rows already displayed stay in
                        // place.
                        MyToast.showToast(PinLunActivity.this,getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(Msg msg) {
                        if(msg.getResult().equals("succ")){
                            // Page 1 takes the place of the rows shown, which stay until it arrives.
                            if (num == 1) {
                                list.clear();
                            }
                            for (int i=0;i<msg.getMsgs().size();i++){
                                // Each server row is copied field by field into a new bean, and
                                // only these seven fields reach the list.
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
                            // Every success sets a new adapter over the same list, so the view
                            // always shows list as it now stands.
                            msgAdapter = new MsgAdapter(list, PinLunActivity.this);
                            listview.setAdapter(msgAdapter);
                            msgAdapter.notifyDataSetChanged();
                        }else{
                            // Any result other than "succ" is shown to the user as the raw text,
                            // and the list keeps its previous rows.
                            MyToast.showToast(PinLunActivity.this,msg.getResult());
                        }
                    }
                });
    }
}
