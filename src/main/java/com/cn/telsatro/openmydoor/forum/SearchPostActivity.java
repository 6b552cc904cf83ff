/*
 * Searches forum posts of the community given by the xiaoquid extra and lists the matches. The
 * soft keyboard opens shortly after start. Pressing the keyboard action with non-empty text sends
 * the Base64-encoded query through initPost, which swaps in a new list and adapter when the result
 * is a success with at least one post. Typing hides the previous results until the next search,
 * and tapping a result opens PostDetailActivity for that post. The clear icon empties the input
 * and the cancel text closes the screen.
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
import com.cn.telsatro.openmydoor.forum.adapter.ForumAdapter;
import com.cn.telsatro.openmydoor.forum.bean.Post;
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

public class SearchPostActivity extends BaseActivity {
    @Bind(R.id.search_et_input)
    EditText       searchEtInput;
    @Bind(R.id.list_search_comm)
    ListView       listSearchComm;
    @Bind(R.id.cancel_action_comm)
    ImageView      cancelActionComm;
    @Bind(R.id.tv_search_comm)
    TextView       tvSearchComm;
    @Bind(R.id.tv_null_comm)
    TextView       tvNullComm;
    InputMethodManager imm;
    private ForumAdapter mAdapter;

    private List<Post.PostlistBean> mPost = new ArrayList<>();

    /**
     * The default "1" is replaced in onCreate by the intent extra.
     */
    private String xiaoquid = "1";
    /**
     * Nothing in this class changes num, so only page 1 is ever requested.
     */
    private int num = 1 ;
    private int did = 0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_post);
        ButterKnife.bind(this);
        xiaoquid = getIntent().getStringExtra("xiaoquid");
        searchEtInput.setFocusable(true);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //自动显示输入法
        Timer timer = new Timer();
        // Shows the keyboard for the input 100 ms after onCreate through a one-shot TimerTask.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) searchEtInput.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEtInput, 0);
            }
        }, 100);
        initEvent();
    }

    private void initEvent() {
        searchEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // An empty query only shows a hint toast; no request is sent.
                if("".equals(searchEtInput.getText().toString())){
                    MyToast.showToast(SearchPostActivity.this,"请输入要搜索的内容");
                }else {
                    // The old adapter is detached first, so earlier results vanish while the new
                    // request runs; if the search fails or finds nothing, the list stays empty.
                    listSearchComm.setAdapter(null);
                    initPost(xiaoquid, num, searchEtInput.getText().toString(), did);
                    listSearchComm.setVisibility(View.VISIBLE);

                    //强制隐藏输入法
                    imm.hideSoftInputFromWindow(searchEtInput.getWindowToken(), 0);
                }
                // Returning true consumes every editor action, including the empty-input case.
                return true;
            }
        });

        searchEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while there is text; any non-empty edit also hides the
                // current results until the next search makes them visible again.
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
                // Ignores taps when xiaoquid is empty or no results are loaded; position indexes
                // mPost, the list given to the current adapter.
                if(!xiaoquid.equals("")&& mPost.size() != 0) {
                    Intent intent = new Intent(SearchPostActivity.this, PostDetailActivity.class);
                    intent.putExtra("xiaoquid",xiaoquid);
                    intent.putExtra("postid",mPost.get(position).getPostid());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the request from the saved credentials, the app version, the community id, the page
     * and the query. On a successful, non-empty result it swaps in a new ForumAdapter. A "fail"
     * result shows the server's cause as a toast, and any other result or error is ignored.
     */
    public void initPost(String xiaoquid,final int num,String search, int did){
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", ((String) SPUtil.get(this,"phoneno","")));
        map.put("pwd", ((String) SPUtil.get(this,"pwd","")));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("xiaoquid", xiaoquid);
        map.put("num", String.valueOf(num));
        // The query is sent Base64-encoded, for example "ab" becomes "YWI=".
        map.put("search",Base64.encode(search));
        map.put("did", "0");

        HttpManager.getService()
                .postApiGetPostList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Post>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Post post) {
                        if(post.getResult().equals("succ")){
                            // A success with no posts shows a "nothing found" toast and leaves the
                            // list cleared.
                            if(post.getPostlist().size()>0) {
                                mPost = post.getPostlist();
                                mAdapter = new ForumAdapter(SearchPostActivity.this, mPost);
                                mAdapter.setXiaoquid(xiaoquid);
                                listSearchComm.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }else {
                                MyToast.showToast(SearchPostActivity.this,"未能搜索到相关内容");
                            }
                        }else if (post.getResult().equals("fail")){
                            MyToast.showToast(SearchPostActivity.this,post.getCause());
                        }
                    }
                });
    }

    /**
     * Handles the two views wired by the binder. The clear icon empties the input and hides itself
     * and tvNullComm. The cancel text hides the keyboard and closes the screen.
     */
    @OnClick({R.id.cancel_action_comm, R.id.tv_search_comm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_action_comm:
                // Clearing the text also fires onTextChanged with "", which hides the clear icon
                // as well.
                searchEtInput.setText("");
                cancelActionComm.setVisibility(View.GONE);
                tvNullComm.setVisibility(View.GONE);
                break;
            case R.id.tv_search_comm:
                //强制隐藏输入法
                imm.hideSoftInputFromWindow(searchEtInput.getWindowToken(), 0);
                finish();
                break;
        }
    }
}
