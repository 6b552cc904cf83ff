/*
 * Runs a keyword search over the work posts of one community: the typed text is posted through
 * HttpManager, and the matches fill a list whose rows open WorkPostDetailActivity. onCreate binds
 * the views, reads the community id from the launching intent, schedules the keyboard to appear,
 * and then calls initEvent. initEvent ties the keyboard action to initData, text changes to the
 * visibility of the clear icon and the list, and row taps to the detail screen. mPost and the
 * adapter are always replaced together, so a row position indexes the same list the adapter shows.
 */
package com.cn.telsatro.openmydoor.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.forum.adapter.WorkPostAdapter;
import com.cn.telsatro.openmydoor.forum.bean.WorkPost;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

import it.sauronsoftware.base64.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchWorkPostActivity extends BaseActivity {


    @Bind(R.id.list_search_comm)
    ListView listSearchComm;

    @Bind(R.id.cancel_action_comm)
    ImageView cancelActionComm;
    @Bind(R.id.tv_search_comm)
    TextView tvSearchComm;
    @Bind(R.id.tv_null_comm)
    TextView tvNullComm;
    @Bind(R.id.search_et_input)
    EditText searchEtInput;
    InputMethodManager imm;
    /**
     * Results of the latest successful search; row positions index into this list.
     */
    private List<WorkPost.PostlistBean> mPost=new ArrayList<>();
    /**
     * Community id sent with each search and passed on to the detail screen; onCreate replaces
     * this default with the intent extra.
     */
    private String xiaoquid="1";
    private WorkPostAdapter mAdapter;//搜索结果的数据适配器
    /**
     * Page number sent to the server; nothing here changes it, so every search asks for page 1.
     */
    private int num=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_work_post);
        ButterKnife.bind(this);
        xiaoquid=getIntent().getStringExtra("xiaoquid");
        searchEtInput.setFocusable(true);
        imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is requested 100 ms after onCreate, from the timer's own thread rather than
        // directly here.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) searchEtInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEtInput, 0);
            }
        }, 100);
        initEvent();
    }

    private void initEvent() {
        searchEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action from the field, such as the search or enter key, lands here.
                // An empty field only shows a toast asking for input. True is returned in both
                // branches, so the action is always consumed.
                if ("".equals(searchEtInput.getText().toString())) {
                    MyToast.showToast(SearchWorkPostActivity.this,"请输入要搜索的内容");
                } else {
                    // Clearing the adapter removes the old results before the request is sent; the
                    // list is made visible again but stays empty until onNext installs a new
                    // adapter.
                    listSearchComm.setAdapter(null);
                    initData(num,searchEtInput.getText().toString());
                    listSearchComm.setVisibility(View.VISIBLE);
                    imm.hideSoftInputFromWindow(searchEtInput.getWindowToken(), 0);
                }
                return true;
            }
        });
        searchEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing any text hides the result list, so old results are not shown beside
                // changed text. Emptying the field only hides the clear icon and leaves the list's
                // visibility as it is.
                if ("".equals(s.toString())) {
                    cancelActionComm.setVisibility(View.GONE);
                } else {
                    cancelActionComm.setVisibility(View.VISIBLE);
                    listSearchComm.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        listSearchComm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored when the community id is empty or no results have been loaded.
                if (!xiaoquid.equals("")&&mPost.size() != 0){
                    Intent intent = new Intent(SearchWorkPostActivity.this,WorkPostDetailActivity.class);
                    intent.putExtra("xiaoquid",xiaoquid);
                    intent.putExtra("postid",mPost.get(position).getPostid());
                    startActivity(intent);
                }

            }

        });
    }

    /**
     * Builds the request from the stored login values, the app version, the community id, the page
     * and the Base64-encoded search text. The request runs on an IO thread, and the reply is
     * handled on the main thread.
     */
    private void initData(int num,String search) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(this,"phoneno",""));
        map.put("pwd", (String) SPUtil.get(this,"pwd",""));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("xiaoquid", xiaoquid);
        map.put("num",String.valueOf(num));
        map.put("search", Base64.encode(search));
        HttpManager.getService().postApiGetpostjoblist(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WorkPost>() {
                    @Override
                    public void onCompleted() {



                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a network error the list keeps the empty state it was given when
                        // the search started.
                        MyToast.showToast(SearchWorkPostActivity.this,getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(WorkPost workPost) {
                        // Only a "succ" result with at least one post replaces mPost and sets a
                        // new adapter. An empty list shows a no-results toast, and any other
                        // result shows the server's cause text; both leave the list with no
                        // adapter.
                        if(workPost.getResult().equals("succ")){
                            if(workPost.getPostlist().size()>0){
                                mPost=workPost.getPostlist();
                                mAdapter = new WorkPostAdapter(SearchWorkPostActivity.this, mPost);
                                listSearchComm.setAdapter(mAdapter);
                            }else{
                                MyToast.showToast(SearchWorkPostActivity.this,"未能搜索到相关内容");
                            }

                                }else{
                            MyToast.showToast(SearchWorkPostActivity.this,workPost.getCause());
                        }


                    }
                });


    }


    @OnClick({R.id.cancel_action_comm, R.id.tv_search_comm})
    public void onClick(View view) {
        // The clear icon empties the field and hides both itself and the empty-result text; the
        // cancel text closes the keyboard before finishing the screen.
        switch (view.getId()) {
            case R.id.cancel_action_comm://清空输入内容
                searchEtInput.setText("");
                cancelActionComm.setVisibility(View.GONE);
                tvNullComm.setVisibility(View.GONE);
                break;
            case R.id.tv_search_comm://取消按钮
                imm.hideSoftInputFromWindow(searchEtInput.getWindowToken(), 0);
                finish();
                break;
        }
    }
}
