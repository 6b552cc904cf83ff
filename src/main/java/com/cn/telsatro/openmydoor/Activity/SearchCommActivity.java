/*
 * Lets the user search residential communities by name and returns the chosen one to the calling
 * screen. Typing or pressing the keyboard action calls SearchComm, which sends the Base64-encoded
 * query, phone number and app version through HttpManager's service. The response either fills the
 * list or shows the empty-result text, and tapping a row sets result code 1001 with the name and
 * id and finishes.
 */
package com.cn.telsatro.openmydoor.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Adapter.CommAdapter;
import com.cn.telsatro.openmydoor.Bean.SearchBean;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索小区
 */

public class SearchCommActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SearchCommActivity";
    private EditText et_search_comm;
    private ImageView cancel_comm;
    ListView listview;
    private TextView tv_comm;
    private TextView tv_null;
    private TextView tv_search_comm;
    private String phoneno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_comm);
        // The phone number comes from the launching intent's "phoneno" extra and is sent unchanged
        // with each search.
        phoneno = getIntent().getStringExtra("phoneno");
        initView();
        tv_search_comm.setOnClickListener(this);
        cancel_comm.setOnClickListener(this);
        et_search_comm.setFocusable(true);
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard open as soon as the screen appears.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        //在EditText中设置监听
        et_search_comm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty input only shows a toast; returning true consumes the action either way.
                if ("".equals(et_search_comm.getText().toString())) {
                    MyToast.showToast(SearchCommActivity.this, "请输入要搜索的内容");
                } else {
                    SearchComm();
                    // The list is shown at once, and its contents are replaced when the response
                    // arrives.
                    listview.setVisibility(View.VISIBLE);
                    imm.hideSoftInputFromWindow(et_search_comm.getWindowToken(), 0);
                }
                return true;
            }
        });
        et_search_comm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text hides the clear icon without searching; the clear button in
                // onClick relies on this when it empties the field.
                if ("".equals(s.toString())) {
                    cancel_comm.setVisibility(View.GONE);
                } else {
                    // Every non-empty edit sends a request and hides the list, which onNext shows
                    // again when results arrive.
                    SearchComm();
                    cancel_comm.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    private void initView() {
        et_search_comm = (EditText) findViewById(R.id.et_search_comm);
        cancel_comm = (ImageView) findViewById(R.id.cancel_action_comm);
        // tv_comm and tv_search_comm look up the same id, so both refer to one view; the click
        // listener is set through tv_search_comm.
        tv_comm = (TextView) findViewById(R.id.tv_search_comm);
        tv_null = (TextView) findViewById(R.id.tv_null_comm);
        tv_search_comm = (TextView) findViewById(R.id.tv_search_comm);
        listview = (ListView) findViewById(R.id.list_search_comm);
    }

    /**
     * A new adapter is created for each successful non-empty response.
     */
    CommAdapter adapter;

    public void SearchComm() {
        // Guards direct calls; both callers already skip empty text.
        if (et_search_comm.length() == 0) {
            MyToast.showToast(getApplicationContext(), "请输入小区名称");
        } else {
            String str = et_search_comm.getText().toString();
            Log.d("小区名称", str);
            Map<String, String> map = new HashMap<String, String>();
            map.put("phoneno", phoneno);
            map.put("search", jiami(str));
            map.put("appversion", PhoneUtil.getVersion(this));
            // The request runs on the io scheduler and results are observed on the main thread, so
            // onNext can update views.
            HttpManager.getService().searchXQ(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SearchBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            MyToast.showToast(SearchCommActivity.this, getString(R.string.net_error));
                        }

                        @Override
                        public void onNext(SearchBean searchBean) {
                            // Only result "succ" with a non-empty list fills the list; any other
                            // result or an empty list shows tv_null.
                            if ("succ".equals(searchBean.getResult())) {
                                if (searchBean.getXiaoqu().size() != 0) {
                                    // names and xiaoquid are parallel arrays filled by the same
                                    // index, so tapping position 1 returns names[1] and
                                    // xiaoquid[1].
                                    final String[] names = new String[searchBean.getXiaoqu().size()];
                                    final String[] xiaoquid = new String[searchBean.getXiaoqu().size()];
                                    for (int i = 0; i < searchBean.getXiaoqu().size(); i++) {
                                        String xiaoquname = searchBean.getXiaoqu().get(i).getXiaoquname();
                                        String xqid = searchBean.getXiaoqu().get(i).getXiaoquid();
                                        names[i] = xiaoquname;
                                        xiaoquid[i] = xqid;
                                    }
                                    listview.setVisibility(View.VISIBLE);
                                    adapter = new CommAdapter(SearchCommActivity.this, names);
                                    listview.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    // The click listener is set again on each response, capturing
                                    // that response's arrays.
                                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent();
                                            intent.putExtra("xiaoqu", names[position]);
                                            intent.putExtra("xiaoquid", xiaoquid[position]);
                                            // The caller receives result code 1001 with the extras
                                            // "xiaoqu" and "xiaoquid".
                                            setResult(1001, intent);
                                            finish();
                                        }
                                    });
                                    tv_null.setVisibility(View.GONE);
                                } else {
                                    tv_null.setVisibility(View.VISIBLE);
                                }

                            } else {
                                tv_null.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    /**
     * 对发送的搜索数据进行Base64编码
     *
     * @param str
     */
    private String jiami(String str) {
        // Base64 of the string's bytes in the platform default charset with no line breaks; for
        // example, "ab" becomes "YWI=".
        return android.util.Base64.encodeToString(str.getBytes(), android.util.Base64.NO_WRAP);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_action_comm:
                // Emptying the field triggers onTextChanged with empty text, so no search is sent.
                et_search_comm.setText("");
                cancel_comm.setVisibility(View.GONE);
                tv_null.setVisibility(View.GONE);
                break;
            case R.id.tv_search_comm:
                // Tapping tv_search_comm closes the screen without setting a result.
                finish();
                break;
        }
    }
}
