/*
 * Shows a forum management list for the logged-in user. onCreate binds views, reads the xiaoquid
 * extra, wires the row click routing and fetches the application handler. Each onResume posts
 * stored credentials and the app version through HttpManager's postApiGetpostmanagelist. A "succ"
 * result replaces mData and the adapter and keeps the returned sum. Tapping a row opens a screen
 * chosen by that row's type. Leaving by back(View) or the back key sends the last stored sum to
 * the shared handler under POSTNUM, then finishes.
 */
package com.cn.telsatro.openmydoor.forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.MyApplication;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.forum.adapter.PostManageAdapter;
import com.cn.telsatro.openmydoor.forum.bean.PostManage;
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

public class ForumManageActivity extends BaseActivity {


    @Bind(R.id.title)
    TextView title;

    @Bind(R.id.listview_manage)
    ListView listviewManage;

    private PostManageAdapter postManageAdapter;
    /**
     * Each successful load replaces this list rather than filling it. The click listener reads
     * whichever list is current, so positions match the adapter built from it.
     */
    private List<PostManage.ListBean> mData = new ArrayList<>();

    /**
     * Sum from the most recent successful load. It stays null until one arrives, and back sends
     * whatever it holds.
     */
    private String postnum;

    /**
     * Message code 0x11 (17), used by back and onKeyDown.
     */
    private static final int POSTNUM = 0x11;


    /**
     * Taken from MyApplication in onCreate. It carries postnum to whatever handles POSTNUM.
     */
    private FindFragment.MyHandler mHandler = null;
    private MyApplication mAPP = null;

    private String xiaoquid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_manage);
        ButterKnife.bind(this);

        title.setText("论坛管理");
        // Kept for the type "2" and "6" rows, which pass it on as their own xiaoquid extra.
        xiaoquid = getIntent().getStringExtra("xiaoquid");

        initEvent();

        mAPP = (MyApplication) getApplication();
        mHandler = mAPP.getHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than in onCreate refetches the list each time the activity returns
        // to the foreground, such as after an opened screen finishes.
        initData();
    }

    private void initEvent() {

        listviewManage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Types "1" to "6" each open one screen, and only "2" and "6" forward xiaoquid.
                // Any other type does nothing.
                switch (mData.get(position).getType()){
                    case "1":
                        startActivity(new Intent(ForumManageActivity.this,CommentActivity.class));
                        break;
                    case "2":
                        Intent intent = new Intent(ForumManageActivity.this,CollectionActivity.class);
                        intent.putExtra("xiaoquid",xiaoquid);
                        startActivity(intent);
                        break;
                    case "3":
                        startActivity(new Intent(ForumManageActivity.this,MyZanActivity.class));
                        break;
                    case "4":
                        startActivity(new Intent(ForumManageActivity.this,MyPostActivity.class));
                        break;
                    case "5":
                        startActivity(new Intent(ForumManageActivity.this,MyworkorderActivity.class));
                        break;
                    case "6":
                        Intent propertyIntent = new Intent(ForumManageActivity.this,PropertyWorkActivity.class);
                        propertyIntent.putExtra("xiaoquid",xiaoquid);
                        startActivity(propertyIntent);
                        break;
                }
            }
        });
    }

    private void initData() {

        Map<String, String> params = new HashMap<>();

        // Credentials are read from SPUtil under the keys phoneno and pwd and cast to String.
        params.put("phoneno", (String) SPUtil.get(this,"phoneno", ""));
        params.put("pwd", (String) SPUtil.get(this,"pwd", ""));
        params.put("appversion", PhoneUtil.getVersion(this));

        // The call runs on the io scheduler and delivers on the main thread, so onNext and onError
        // can touch views and show toasts directly.
        HttpManager.getService().postApiGetpostmanagelist(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostManage>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToast.showToast(ForumManageActivity.this,getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(PostManage postManage) {
                        // Only the exact result "succ" counts as success. Anything else toasts the
                        // returned cause and leaves the previous list and sum in place.
                        if (postManage.getResult().equals("succ")){

                            mData = postManage.getList();

                            // Each successful load builds and sets a fresh adapter over the new
                            // list instead of updating the old one.
                            postManageAdapter = new PostManageAdapter(ForumManageActivity.this,mData);
                            listviewManage.setAdapter(postManageAdapter);
                            postManageAdapter.notifyDataSetChanged();

                            postnum = postManage.getSum();

                        }else {
                            MyToast.showToast(ForumManageActivity.this,postManage.getCause());

                        }
                    }

                });

    }

    /**
     * Does the same steps as the back key in onKeyDown. obtainMessage already sets what to
     * POSTNUM, the message carries postnum, and the activity then finishes.
     */
    public void back(View view) {
        Message msg = mHandler.obtainMessage(POSTNUM);
        msg.what = POSTNUM;
        msg.obj = postnum;
        mHandler.sendMessage(msg);

        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key is consumed. Returning true stops default back handling from finishing
        // a second time, and other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK){

            Message msg = mHandler.obtainMessage(POSTNUM);
            msg.what = POSTNUM;
            msg.obj = postnum;
            mHandler.sendMessage(msg);

            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
