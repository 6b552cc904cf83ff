/*
 * Shows one post fetched with postApiGetjobpostdetail, in a list whose header holds the post text,
 * images, like count and, for job states "3" and "4", a processing section, while the rows hold
 * paged replies. onCreate reads "xiaoquid" and "postid" from the intent and builds the header.
 * initData then starts the detail request and the first reply page, and initEvent wires load-more,
 * the input box, row taps and the like toggle. Every request runs on the io scheduler and delivers
 * on the main thread, so callbacks change views and the shared fields num, mPinlun, pid, zan,
 * zantype, collect and islouzhu directly. The send button posts a reply under pid, and the
 * complaint button opens a bottom dialog with collect, report, delete, refresh and cancel.
 */
package com.cn.telsatro.openmydoor.forum;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Bean.PwdBean;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.CustomerFooter;
import com.cn.telsatro.openmydoor.Widget.DeletePopupWindow;
import com.cn.telsatro.openmydoor.forum.adapter.ImagerAdapter;
import com.cn.telsatro.openmydoor.forum.adapter.NineCellsPicAdapter;
import com.cn.telsatro.openmydoor.forum.adapter.PinglunAdapter;
import com.cn.telsatro.openmydoor.forum.bean.PostPinlun;
import com.cn.telsatro.openmydoor.forum.bean.WorkPostDetail;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.livingexpenses.AppealActivity;
import com.cn.telsatro.openmydoor.photoSelector.view.NoScrollGridView;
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
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WorkPostDetailActivity extends BaseActivity {

    @Bind(R.id.listview_pinglun)
    ListView listviewPinglun;
    @Bind(R.id.et_pinlun)
    EditText etPinlun;
    @Bind(R.id.btn_tousu)
    ImageButton btnTousu;
    @Bind(R.id.btn_send)
    Button btnSend;
    @Bind(R.id.xrefreshview_post_detail)
    XRefreshView xrefreshviewPostdetail;

    /**
     * Parent id sent with the next reply. It is "0" after initData, after a tap on tvLiuyan and
     * after a successful send, and it holds the tapped row's replyid after a tap on a reply row.
     */
    private String pid;
    private PinglunAdapter mPingLunAdapter;
    private NineCellsPicAdapter nineCellsPicAdapter;
    private ImagerAdapter netImagerAdapter;
    /**
     * Latest text seen by onTextChanged; afterTextChanged reads its length to decide whether send
     * is enabled.
     */
    private CharSequence temp;
    private int editStart;
    private int editEnd;
    private DeletePopupWindow deletePopupWindow;
    /**
     * Reply page last requested. It starts at 1, is raised before each load-more request and is
     * lowered again when that request errors.
     */
    private int num;
    String postid;
    String xiaoquid;
    ToggleButton dianzan;
    /**
     * String "true" or "false" telling whether the user has liked the post. It is set from the
     * detail response and flipped only after a postZan call reports success.
     */
    String zantype = "false";
    /**
     * Like count shown in tvZan, parsed from the detail response and stepped by one on each
     * successful like toggle.
     */
    int zan = 0;
    TextView tvZan;
    TextView tvLiuyan;
    /**
     * "true" from the detail response makes the delete row visible in the dialog; while empty,
     * before the detail arrives, that row stays hidden.
     */
    String islouzhu="";
    LinearLayout item_del;

    NoScrollGridView noScrollGridView;
    private List<WorkPostDetail.ImageArrBean> mData;
    private List<WorkPostDetail.ReplyimgsBean> mReply;

    /**
     * Collect state as a "true"/"false" string; it picks the dialog label and which collect
     * request is sent.
     */
    private String collect= "false";
    /**
     * Replies in display order. List positions run one higher than indexes here because the header
     * view takes position 0.
     */
    private List<PostPinlun.ReplylistBean> mPinlun;
    LinearLayout linearLayout_chuli;
    NoScrollGridView noScrollGridView_chuli;

    TextView tvTime;
    TextView tvTitle;
    TextView tvSubTitle;
    TextView tvFeedback;
    TextView tv_collect;
    TextView replytime;
    TextView tvName;
    InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_post_detail);
        // Binding comes before initView and initEvent, which both use the bound listviewPinglun,
        // etPinlun and btnSend.
        ButterKnife.bind(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        xiaoquid = getIntent().getStringExtra("xiaoquid");
        postid = getIntent().getStringExtra("postid");
        // num is reset before initData because initPinlun requests page num.
        num = 1;
        initView();
        initData();
        initEvent();
    }

    /**
     * Inflates the header with a null parent and adds it as a list header, so it scrolls together
     * with the replies.
     */
    private void initView() {
        LinearLayout headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.head_workpostderail, null);
        tvName = (TextView) headView.findViewById(R.id.tv_name);
        tvTime = (TextView) headView.findViewById(R.id.tv_time);
        tvTitle = (TextView) headView.findViewById(R.id.tv_title);
        tvSubTitle = (TextView) headView.findViewById(R.id.tv_sub_title);
        noScrollGridView = (NoScrollGridView) headView.findViewById(R.id.noScrollgridview);
        noScrollGridView_chuli = (NoScrollGridView) headView.findViewById(R.id.noScrollgridview_chuli);
        dianzan = (ToggleButton) headView.findViewById(R.id.dianzan);
        tvZan = (TextView) headView.findViewById(R.id.tv_zan);
        tvLiuyan = (TextView) headView.findViewById(R.id.tv_liuyan);
        linearLayout_chuli = (LinearLayout) headView.findViewById(R.id.linearLayout_chuli);
        tvFeedback = (TextView) headView.findViewById(R.id.tvFeedback);
        replytime = (TextView) headView.findViewById(R.id.replytime);
        // Tapping anywhere on the header hides the keyboard that the input box opened.
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(etPinlun.getWindowToken(), 0);
            }
        });

        // Starts a top-level reply: clears the box, focuses it, forces the keyboard open and
        // resets pid to "0".
        tvLiuyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPinlun.setText("");
                etPinlun.requestFocus();
                imm.showSoftInput(etPinlun, InputMethodManager.SHOW_FORCED);
                pid = "0";
                etPinlun.setHint("回复楼主");
            }
        });
        // Added here, before either reply request sets an adapter, because older ListView versions
        // only accept header views before setAdapter.
        listviewPinglun.addHeaderView(headView);
    }

    /**
     * Shows the custom footer with pull-up loading only: pull-down refresh is off, and nothing
     * loads until the user pulls.
     */
    private void initEvent() {
        xrefreshviewPostdetail.setCustomFooterView(new CustomerFooter(this));
        xrefreshviewPostdetail.setPullRefreshEnable(false);
        xrefreshviewPostdetail.setPullLoadEnable(true);
        xrefreshviewPostdetail.setAutoLoadMore(false);
        xrefreshviewPostdetail.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSlience) {
                // Waits 500 ms, then pre-increments num so the request asks for the next page. For
                // example, after the first page num becomes 2, and loadPinlun's onError lowers it
                // back if that page fails.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPinlun(++num);
                    }
                }, 500);
            }
        });
        etPinlun.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
                if (start > 0) {
                    btnSend.setEnabled(true);
                } else {
                    btnSend.setEnabled(false);
                }
                // Resets the box height to WRAP_CONTENT on every change so it grows and shrinks
                // with the number of text lines.
                ViewGroup.LayoutParams lp = etPinlun.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                etPinlun.setLayoutParams(lp);

            }

            // Runs after onTextChanged for the same edit, so the final enabled state follows the
            // text length: empty text disables send, and any character enables it.
            @Override
            public void afterTextChanged(Editable s) {
                editStart = etPinlun.getSelectionStart();
                editEnd = etPinlun.getSelectionEnd();
                if (temp.length() > 0) {
                    btnSend.setEnabled(true);
                } else {
                    btnSend.setEnabled(false);
                }
            }
        });
        listviewPinglun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Taps that isFastDoubleClick reports as too quick are dropped, so one tap cannot
                // open two popups or reset the input twice.
                if (!PhoneUtil.isFastDoubleClick()) {
                    etPinlun.setText("");
                    // position - 1 turns the list position into an mPinlun index, since the header
                    // sits at 0; the first reply at position 1 maps to index 0. Rows whose
                    // getImg() equals "g" get the delete popup, and all other rows start a reply
                    // to that row.
                    if (mPinlun.get(position - 1).getImg().equals("g")) {
                        imm.hideSoftInputFromWindow(etPinlun.getWindowToken(), 0);
                        deletePopupWindow = new DeletePopupWindow(WorkPostDetailActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deletePopupWindow.dismiss();
                                // Only the popup's delete item calls deletereply; any other item
                                // just dismisses the popup, which happens first in both cases.
                                switch (v.getId()) {
                                    case R.id.item_popupwindows_delete:
                                        deletereply(mPinlun.get(position - 1).getReplyid());
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        // The popup is anchored to the activity's root view, at the bottom and
                        // centred horizontally.
                        deletePopupWindow.showAtLocation((View) findViewById(R.id.activity_post_detail),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        etPinlun.requestFocus();
                        imm.showSoftInput(etPinlun, InputMethodManager.SHOW_FORCED);
                        // The next send goes under this reply's id, and the hint shows the name of
                        // the person being answered.
                        pid = mPinlun.get(position - 1).getReplyid();
                        etPinlun.setHint("回复" + mPinlun.get(position - 1).getName());
                    }
                }

            }
        });
        dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not yet liked, sends dtid "11"; when liked, sends "12"; applyid is "0" both
                // times. The icon, count and zantype change only when the callback reports true,
                // so a failed call leaves them as they were. For example, with zan 5 a successful
                // like shows 6 and stores 6.
                if (zantype.equals("false")) {//没有点赞
                    PostManager.getInstance().postZan(WorkPostDetailActivity.this, xiaoquid, getParameter(postid, "11", "0"), new Action1<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            if (ok) {
                                dianzan.setButtonDrawable(getResources().getDrawable(R.drawable.dianzan_yes));
                                tvZan.setText((WorkPostDetailActivity.this.zan + 1) + "");
                                zantype = "true";
                                WorkPostDetailActivity.this.zan=WorkPostDetailActivity.this.zan+1;
                            }
                        }
                    });
                } else {
                    PostManager.getInstance().postZan(WorkPostDetailActivity.this, xiaoquid, getParameter(postid, "12", "0"), new Action1<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            if (ok) {
                                dianzan.setButtonDrawable(getResources().getDrawable(R.drawable.dianzan_no));
                             // The text is computed from zan before zan is decremented, so the
                             // displayed and stored counts agree. With zan 6, a successful unlike
                             // shows 5 and stores 5.
                             tvZan.setText((WorkPostDetailActivity.this.zan-1)+ "");
                                zantype = "false";
                                WorkPostDetailActivity.this.zan=WorkPostDetailActivity.this.zan-1;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Fresh lists and a reset pid come before both requests start. The detail and first-page
     * requests run at the same time, and neither waits for the other.
     */
    private void initData() {
        mData = new ArrayList<>();
        mPinlun = new ArrayList<>();
        pid = "0";
        initDetail();
        initPinlun(num);
    }

    /**
     * Clears the replies and notifies the current adapter so the list empties at once. It then
     * requests page num and, on success, builds a new PinglunAdapter over mPinlun. Errors are
     * ignored and leave the list empty. It serves the first load and the reload after a send or a
     * deleted reply.
     */
    private void initPinlun(int num) {
        mPinlun.clear();
        if (mPingLunAdapter != null) {
            mPingLunAdapter.notifyDataSetChanged();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("phoneno", (String) SPUtil.get(this, "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(this, "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("xiaoquid", xiaoquid);
        map.put("postid", postid);
        map.put("num", String.valueOf(num));
        HttpManager.getService().postApiGetPostreplys(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostPinlun>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PostPinlun postPinlun) {
                        // Any result other than "succ" leaves the cleared list empty and sets no
                        // new adapter.
                        if (postPinlun.getResult().equals("succ")) {
                            for (PostPinlun.ReplylistBean bean : postPinlun.getReplylist()) {
                                mPinlun.add(bean);
                            }
                            mPingLunAdapter = new PinglunAdapter(WorkPostDetailActivity.this, mPinlun);
                            mPingLunAdapter.setXiaoquid(xiaoquid);
                            mPingLunAdapter.setPostid(postid);
                            listviewPinglun.setAdapter(mPingLunAdapter);
                        }
                    }
                });
    }

    /**
     * Appends page numPinlun to mPinlun. An adapter is created only if initPinlun never produced
     * one; otherwise the existing one is notified.
     */
    private void loadPinlun(int numPinlun) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phoneno", (String) SPUtil.get(this, "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(this, "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("xiaoquid", xiaoquid);
        map.put("postid", postid);
        map.put("num", String.valueOf(numPinlun));
        HttpManager.getService().postApiGetPostreplys(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostPinlun>() {
                    @Override
                    public void onCompleted() {
                        // stopLoadMore is called on completion and on error alike, so the footer
                        // leaves its loading state either way.
                        xrefreshviewPostdetail.stopLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        xrefreshviewPostdetail.stopLoadMore();
                        // Undoes the pre-increment made before the request, so the next pull asks
                        // for the same page again. For example, if page 3 fails, num returns to 2
                        // and the next pull requests 3.
                        num--;
                    }

                    @Override
                    public void onNext(PostPinlun postPinlun) {
                        if (postPinlun.getResult().equals("succ")) {
                            for (PostPinlun.ReplylistBean bean : postPinlun.getReplylist()) {
                                mPinlun.add(bean);
                            }
                            if (mPingLunAdapter == null) {
                                mPingLunAdapter = new PinglunAdapter(WorkPostDetailActivity.this, mPinlun);
                                mPingLunAdapter.setXiaoquid(xiaoquid);
                                mPingLunAdapter.setPostid(postid);
                                listviewPinglun.setAdapter(mPingLunAdapter);
                            }
                            mPingLunAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Fills the header from the post detail: counts, collect and owner flags, post images, text
     * fields, the processing section and the like state. Errors are ignored and leave the header
     * empty.
     */
    private void initDetail() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phoneno", (String) SPUtil.get(this, "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(this, "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("xiaoquid", xiaoquid);
        map.put("postid", postid);
        HttpManager.getService().postApiGetjobpostdetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WorkPostDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(WorkPostDetail workPostDetail) {
                        if (workPostDetail.getResult().equals("succ")) {
                            islouzhu=workPostDetail.getIslouzhu();
                            tvZan.setText(workPostDetail.getZan());
                            tvLiuyan.setText(workPostDetail.getLiuyan());
                            collect = workPostDetail.getCollect();
                            // The image grid gets an adapter only when imageArr is non-empty;
                            // otherwise it keeps none.
                            if (workPostDetail.getImageArr().size() > 0) {
                                mData = workPostDetail.getImageArr();
                                // The URL array is final so the click listener can pass the whole
                                // array and the tapped index to ImageViewPagerActivity as
                                // "StringArray" and "index".
                                final String[] strings = new String[mData.size()];
                                for (int i = 0; i < mData.size(); i++) {
                                    strings[i] = mData.get(i).getImageurl();
                                }
                                //设置适配器
                                NineCellsPicAdapter nineCellsPicAdapter = new NineCellsPicAdapter(
                                        WorkPostDetailActivity.this, strings, 1);
                                noScrollGridView.setAdapter(nineCellsPicAdapter);
                                //点击查看大图
                                noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(WorkPostDetailActivity.this, ImageViewPagerActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putStringArray("StringArray", strings);
                                        intent.putExtras(bundle);
                                        intent.putExtra("index", position);
                                        startActivity(intent);
                                    }
                                });
                            }
                            tvName.setText(workPostDetail.getName());
                            tvTitle.setText(workPostDetail.getTitle());
                            tvSubTitle.setText(workPostDetail.getSubTitle());
                            tvTime.setText(workPostDetail.getTime());
                            // For jobstate "3" or "4", shows the processing section with its reply
                            // images, reply time and feedback. For any other state, hides it.
                            if (workPostDetail.getJobstate().equals("3") || workPostDetail.getJobstate().equals("4")) {
                                linearLayout_chuli.setVisibility(View.VISIBLE);
                                mReply = workPostDetail.getReplyimgs();
                                final String[] strings = new String[mReply.size()];
                                for (int i = 0; i < mReply.size(); i++) {
                                    strings[i] = mReply.get(i).getImageurl();
                                }
                                replytime.setText(workPostDetail.getReplytime());
                                tvFeedback.setText(workPostDetail.getFeedback());
                                nineCellsPicAdapter = new NineCellsPicAdapter(WorkPostDetailActivity.this, strings, 1);
                                noScrollGridView_chuli.setAdapter(nineCellsPicAdapter);
                                //点击查看大图
                                noScrollGridView_chuli.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(WorkPostDetailActivity.this, ImageViewPagerActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putStringArray("StringArray", strings);
                                        intent.putExtras(bundle);
                                        intent.putExtra("index", position);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                linearLayout_chuli.setVisibility(View.GONE);
                            }
                            // The like icon and zantype follow the server, so the first toggle
                            // sends the matching dtid.
                            if (workPostDetail.getZantype().equals("false")) {//没有点赞
                                dianzan.setButtonDrawable(getResources().getDrawable(R.drawable.dianzan_no));
                                zantype = "false";
                            } else {
                                dianzan.setButtonDrawable(getResources().getDrawable(R.drawable.dianzan_yes));
                                zantype = "true";
                            }
                            // Parsed from the same getZan value shown in tvZan, so like toggles
                            // step from the displayed count.
                            zan=Integer.parseInt(workPostDetail.getZan());
                        }
                    }
                });
    }

    /**
     * Hides the keyboard before finishing so it does not stay open over the previous screen.
     */
    public void back(View view) {
        imm.hideSoftInputFromWindow(etPinlun.getWindowToken(), 0);
        finish();
    }

    /**
     * The latest complaint dialog. Each tousuListener item dismisses it, and tousu replaces it on
     * every open.
     */
    Dialog dialog;

    /**
     * Builds a full-width dialog from alert_dialog_tousu, shows it and then wires its rows. The
     * collect label depends on collect, and the delete row is visible only when islouzhu is
     * "true".
     */
    private void tousu() {
        View view = getLayoutInflater().inflate(
                R.layout.alert_dialog_tousu, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Offsets the window downward by the display height so the dialog sits at the bottom of
        // the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();


        LinearLayout item_collection = (LinearLayout) view.findViewById(R.id.item_collection);
        tv_collect = (TextView) item_collection.findViewById(R.id.tv_collect);
        if(collect.equals("true")){
            tv_collect.setText("取消收藏");
        }else{
         tv_collect.setText("收藏");

        }
        LinearLayout item_jubao = (LinearLayout) view.findViewById(R.id.item_jubao);
        LinearLayout item_refresh = (LinearLayout) view.findViewById(R.id.item_refresh);
        item_del = (LinearLayout) view.findViewById(R.id.item_del);

        LinearLayout item_cancel = (LinearLayout) view.findViewById(R.id.item_cancel);

        // One listener instance serves all five rows and dispatches on the clicked view's id.
        tousuListener listener = new tousuListener();
        item_collection.setOnClickListener(listener);
        item_jubao.setOnClickListener(listener);
        item_del.setOnClickListener(listener);
        item_cancel.setOnClickListener(listener);
        item_refresh.setOnClickListener(listener);
        if(islouzhu.equals("true")){
            item_del.setVisibility(View.VISIBLE);
        }else{
            item_del.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the complaint dialog rows. Every case that sends a request dismisses the dialog at
     * once, without waiting for the callback.
     */
    class tousuListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_collection:// 收藏
                    // When not collected, sends dtid "1"; when collected, sends "2". collect flips
                    // only if the callback reports true.
                    if (collect.equals("false")) {
                        PostManager.getInstance().shoucang(WorkPostDetailActivity.this, xiaoquid, getPara("1"), new Action1<Boolean>() {
                            @Override
                            public void call(Boolean ok) {
                                if (ok) {
                                    collect = "true";
                                }
                            }
                        });
                    } else {
                        PostManager.getInstance().shoucang(WorkPostDetailActivity.this, xiaoquid, getPara("2"), new Action1<Boolean>() {
                            @Override
                            public void call(Boolean ok) {
                                if (ok) {
                                    WorkPostDetailActivity.this.collect = "false";
                                }
                            }
                        });
                    }
                    dialog.dismiss();
                    break;
                case R.id.item_jubao:// 举报
                    Intent intent = new Intent(WorkPostDetailActivity.this, AppealActivity.class);
                    intent.putExtra("type", "post");
                    intent.putExtra("title", "举报");
                    intent.putExtra("postid", postid);
                    startActivity(intent);
                    dialog.dismiss();
                    break;
                case R.id.item_del:// 删除
                    // Deletes the whole post. Success closes the screen, and failure shows a toast
                    // while the screen stays open.
                    PostManager.getInstance().deletepost(WorkPostDetailActivity.this, postid, new Action1<Boolean>() {
                        @Override
                        public void call(Boolean deletepost) {
                            if (deletepost) {
                                finish();
                            } else {
                                MyToast.showToast(WorkPostDetailActivity.this, "删除失败！");
                            }
                        }
                    });
                    dialog.dismiss();
                    break;
                case R.id.item_refresh://刷新数据
                    // Rereads the intent extras, resets num to 1 and reruns initData, which
                    // rebuilds both lists and reloads the detail and the first reply page.
                    xiaoquid = getIntent().getStringExtra("xiaoquid");
                    postid = getIntent().getStringExtra("postid");
                    num = 1;
                    initData();
                    dialog.dismiss();
                    break;
                case R.id.item_cancel:// 取消
                    dialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Reached through the debounced listeners that the ViewBinder attaches to both buttons.
     */
    @OnClick({R.id.btn_tousu, R.id.btn_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_tousu:
                tousu();
                break;
            case R.id.btn_send:
                // The reply body is built from the current pid and input text at the moment of the
                // tap.
                sendPinlun(getParameter());
                break;
        }
    }

    /**
     * Posts the encoded reply. On "succ" it shows the cause, reloads page 1, hides the keyboard,
     * resets pid to "0" and clears the input. On any other result it shows the cause and returns
     * early, so the text and pid stay for a retry. Network errors are ignored.
     */
    private void sendPinlun(String records) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phoneno", (String) SPUtil.get(this, "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(this, "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("xiaoquid", xiaoquid);
        map.put("postid", postid);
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
                        if (pwdBean.getResult().equals("succ")) {
                            MyToast.showToast(WorkPostDetailActivity.this, pwdBean.getCause());
                            num = 1;
                            initPinlun(num);
                            imm.hideSoftInputFromWindow(etPinlun.getWindowToken(), 0);
                        } else {
                            MyToast.showToast(WorkPostDetailActivity.this, pwdBean.getCause());
                            return;
                        }
                        // Runs only on the success path, because the failure branch returns first.
                        imm.hideSoftInputFromWindow(etPinlun.getWindowToken(), 0);
                        pid="0";
                        etPinlun.setText("");
                        etPinlun.setHint("回复楼主");
                    }
                });
    }

    /**
     * Puts the current pid and input text into a JSON object, stringifies it and passes it through
     * Base64Encoder.encode for the "records" field.
     */
    public String getParameter() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pid", pid);
        map.put("content", etPinlun.getText().toString());
        JSONObject json = new JSONObject(map);
        return Base64Encoder.encode(json.toString());
    }

    /**
     * Encodes the like request the same way, with postid, dtid and applyid.
     */
    public String getParameter(String postid, String dtid, String applyid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("postid", postid);
        map.put("dtid", dtid);
        map.put("applyid", applyid);
        JSONObject json = new JSONObject(map);
        return Base64Encoder.encode(json.toString());
    }

    /**
     * Encodes the collect request from the current postid field and the given dtid.
     */
    public String getPara(String dtid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("postid", postid);
        map.put("dtid", dtid);
        JSONObject json = new JSONObject(map);
        return Base64Encoder.encode(json.toString());
    }

    /**
     * Deletes one reply by id through a ProgressSubscriber. On "succ" it reloads page 1, so the
     * list restarts from the top; otherwise it shows the cause. onFail does nothing.
     */
    private void deletereply(String did) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phoneno", (String) SPUtil.get(this, "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(this, "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("did", did);

        HttpManager.getService().postApiDeletereply(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<PwdBean>(new SubscriberOnNextListener<PwdBean>() {
                    @Override
                    public void onNext(PwdBean pwdBean) {
                        if (pwdBean.getResult().equals("succ")) {
                            num = 1;
                            initPinlun(num);
                        } else {
                            MyToast.showToast(WorkPostDetailActivity.this, pwdBean.getCause());
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                }, this));
    }
}
