/*
 * Shows one forum post with its replies and lets the user like it, reply, collect, report, delete,
 * refresh or share it. onCreate reads the community and post ids from the intent and makes a
 * header view holding the post the list's first row. It then requests the post detail, and only
 * after that succeeds does it request reply page 1; pulling up at the list's end appends further
 * pages through loadPinlun. State is shared through fields: num is the reply page, pid is the
 * reply target, zantype and collect are the toggles, and the single dialog field holds whichever
 * bottom sheet was opened last. Each request built in this class sends the stored phone number,
 * password and app version, and its result is handled on the main thread.
 */
package com.cn.telsatro.openmydoor.forum;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Bean.PwdBean;
import com.cn.telsatro.openmydoor.MyApplication;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.CustomerFooter;
import com.cn.telsatro.openmydoor.forum.adapter.PinglunAdapter;
import com.cn.telsatro.openmydoor.forum.bean.PostDetail;
import com.cn.telsatro.openmydoor.forum.bean.PostPinlun;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.livingexpenses.AppealActivity;
import com.cn.telsatro.openmydoor.ninegridview.Image;
import com.cn.telsatro.openmydoor.ninegridview.NineAdapter;
import com.cn.telsatro.openmydoor.ninegridview.NineGridlayout;
import com.cn.telsatro.openmydoor.photoSelector.utils.BitmapUtils;
import com.cn.telsatro.openmydoor.util.Base64Encoder;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.util.WeiXinApi;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PostDetailActivity extends BaseActivity  {
    private static final String TAG = "PostDetailActivity";
    @Bind(R.id.listview_pinglun)
    ListView listviewPinglun;
    /**
     * Shared by the header, list and send handlers to show or hide the keyboard for etPinlun.
     */
    InputMethodManager imm;
    @Bind(R.id.et_pinlun)
    EditText etPinlun;
    @Bind(R.id.btn_tousu)
    ImageButton btnTousu;
    @Bind(R.id.btn_send)
    Button btnSend;
    /**
     * Set from the detail response. Only the value "true" makes the delete item visible in tousu's
     * sheet, and the field stays empty until the detail request succeeds.
     */
    String islouzhu = "";
    /**
     * Created in initEvent; loadPinlun calls setCompleteText on it when a page comes back empty.
     */
    CustomerFooter customerFooter;

    /**
     * Image entries of the post, replaced with the response's list in initDetail.
     */
    private List<PostDetail.ImageArrBean> mData;

    private List<Image> strings;
    @Bind(R.id.xrefreshview_post_detail)
    XRefreshView xrefreshviewPostdetail;
    /**
     * Replies shown by mPingLunAdapter. initPinlun replaces the list with the response's list, and
     * loadPinlun appends to it. List rows are one higher than indexes here because of the header
     * row.
     */
    private List<PostPinlun.ReplylistBean> mPinlun;

    NineGridlayout mNineGridlayout;
    ToggleButton dianzan;
    /**
     * Whether the current user has liked the post, as the string "true" or "false". The like
     * button picks its request from this value.
     */
    String zantype = "false";
    /**
     * Like and reply counts parsed from the detail response and adjusted locally after successful
     * actions, so the labels change without another detail request.
     */
    int zan = 0;
    int liuyan = 0;
    private MyApplication mAPP = null;
    /**
     * Taken from the application in initData. If it is null, deleting the post sends no CHANGED
     * message.
     */
    private FindFragment.MyHandler mHandler = null;
    LinearLayout item_del;
    private NineAdapter adapter;
    /**
     * Latest text seen by onTextChanged; afterTextChanged reads its length to decide whether
     * sending is allowed.
     */
    private CharSequence temp;//监听前的文本
    private int editStart;//光标开始位置
    private int editEnd;//光标结束位置
    /**
     * Message code sent to mHandler after the post is deleted.
     */
    private static final int CHANGED = 0x0010;
    /**
     * Reply page last requested, starting at 1. Each load-more increments it before the request,
     * and a failed load decrements it back, so the next pull asks for the same page again.
     */
    private int num;
    /**
     * Id of the reply that a new comment answers; "0" means the post itself. It is set by tapping
     * a reply or the reply count and sent inside getParameter().
     */
    private String pid;
    private PinglunAdapter mPingLunAdapter;
    String xiaoquid;
    String postid;
    /**
     * Whether the post is collected, as "true" or "false". It comes from the detail response and
     * is flipped by a successful collect call.
     */
    private String collect = "false";
    /**
     * Single handle for whichever bottom dialog tousu, showDialog or showDeleteDialog created
     * last; every dismiss call acts on that one.
     */
    Dialog dialog;
    TextView tv_collect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        // Must run before initView, which adds a header to the bound listviewPinglun.
        ButterKnife.bind(this);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Read before initData because every request uses these two ids.
        xiaoquid = getIntent().getStringExtra("xiaoquid");
        postid = getIntent().getStringExtra("postid");
        // First reply page. initDetail's success path requests this page.
        num = 1;
        // initView must come before initEvent, whose listeners attach to the header views it
        // finds. Network results are delivered to the main thread after onCreate returns, so
        // customerFooter already exists when loadPinlun needs it.
        initView();
        initData();
        initEvent();
    }

    /**
     * Inflates the post header and keeps references to its texts, avatar, image grid and like
     * button. It then adds the header as the list's first row, which is why reply rows are one
     * higher than their index in mPinlun.
     */
    private void initView() {
        LinearLayout headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.head_postdetail, null);
        tvName = (TextView) headView.findViewById(R.id.tv_name);
        tvTime = (TextView) headView.findViewById(R.id.tv_time);
        tvTitle = (TextView) headView.findViewById(R.id.tv_title);
        img_head = (ImageView) headView.findViewById(R.id.img_head);
        tvSubTitle = (TextView) headView.findViewById(R.id.tv_sub_title);
        mNineGridlayout = (NineGridlayout) headView.findViewById(R.id.iv_ngrid_layout);
        dianzan = (ToggleButton) headView.findViewById(R.id.dianzan);
        tvZan = (TextView) headView.findViewById(R.id.tv_zan);
        tvLiuyan = (TextView) headView.findViewById(R.id.tv_liuyan);
        // Tapping anywhere on the header only hides the keyboard.
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imm.hideSoftInputFromWindow(etPinlun.getWindowToken(), 0);
            }
        });
        // Tapping the reply count starts a reply to the post itself: it clears the input, resets
        // pid to "0", focuses the field and forces the keyboard open.
        tvLiuyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etPinlun.setText("");
                etPinlun.requestFocus();//获取焦点
                imm.showSoftInput(etPinlun, InputMethodManager.SHOW_FORCED);
                pid = "0";
                etPinlun.setHint("回复楼主");
            }
        });
        // Added before any adapter is set, which older Android versions require for header views.
        listviewPinglun.addHeaderView(headView);
    }

    /**
     * Configures load-more on the refresh view and installs the input, reply-tap and like
     * handlers. It needs initView to have run, since dianzan is a header view.
     */
    private void initEvent() {
        customerFooter = new CustomerFooter(this);
        xrefreshviewPostdetail.setCustomFooterView(customerFooter);
        // Pull-to-refresh is off. More replies load only when the user pulls up past the end,
        // because auto load is off.
        xrefreshviewPostdetail.setPullRefreshEnable(false);
        xrefreshviewPostdetail.setPullLoadEnable(true);
        xrefreshviewPostdetail.setAutoLoadMore(false);
        xrefreshviewPostdetail.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSlience) {
                // Waits 500 ms, then requests the next page. num is pre-incremented, so the first
                // pull asks for page 2, the next for page 3, and so on.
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
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                temp = charSequence;
                if (start > 0) {
                    btnSend.setEnabled(true);
                } else {
                    btnSend.setEnabled(false);
                }
                // Resetting the height to WRAP_CONTENT lets the input grow or shrink with its line
                // count as the text changes.
                ViewGroup.LayoutParams lp = etPinlun.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                etPinlun.setLayoutParams(lp);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                editStart = etPinlun.getSelectionStart();
                editEnd = etPinlun.getSelectionEnd();
                // Send is enabled exactly when the input is non-empty; for example, setText("")
                // disables it.
                if (temp.length() > 0) {
                    btnSend.setEnabled(true);
                } else {
                    btnSend.setEnabled(false);
                }
            }
        });
        listviewPinglun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A second tap in quick succession is ignored.
                if (!PhoneUtil.isFastDoubleClick()) {
                    etPinlun.setText("");
                    // position - 1 maps the list row to mPinlun because row 0 is the header; for
                    // example, the first reply is row 1, index 0. A reply whose img equals "g"
                    // opens the delete dialog, and any other reply becomes the target of the next
                    // comment through pid and the hint.
                    if (mPinlun.get(position - 1).getImg().equals("g")) {
                        imm.hideSoftInputFromWindow(etPinlun.getWindowToken(), 0);
                        showDeleteDialog(position);
                    } else {
                        etPinlun.requestFocus();//获取焦点
                        imm.showSoftInput(etPinlun, InputMethodManager.SHOW_FORCED);
                        pid = mPinlun.get(position - 1).getReplyid();
                        etPinlun.setHint("回复" + mPinlun.get(position - 1).getName());
                    }
                }
            }
        });
        dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is chosen from zantype: dtid "11" when not liked, "12" when liked.
                // The icon, count and zantype change only when the callback reports success, so a
                // failed call leaves the display unchanged. For example, with zan 5, a successful
                // "11" call shows 6 and stores 6.
                if (zantype.equals("false")) {
                    PostManager.getInstance().postZan(PostDetailActivity.this, xiaoquid, getParameter(postid, "11", "0"), new Action1<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            if (ok) {
                                dianzan.setButtonDrawable(getResources().getDrawable(R.drawable.dianzan_yes));
                                tvZan.setText("" + (zan + 1));
                                zantype = "true";
                                zan = zan + 1;
                            }
                        }
                    });
                } else {
                    PostManager.getInstance().postZan(PostDetailActivity.this, xiaoquid, getParameter(postid, "12", "0"), new Action1<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            if (ok) {
                                dianzan.setButtonDrawable(getResources().getDrawable(R.drawable.dianzan_no));
                                tvZan.setText("" + (zan - 1));
                                zantype = "false";
                                zan = zan - 1;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Resets the lists and the reply target, then starts the detail request. It is called from
     * onCreate and from the refresh item, so a refresh also drops any pending reply target.
     */
    private void initData() {
        mAPP = (MyApplication) getApplication();
        mHandler = mAPP.getHandler();
        mData = new ArrayList<>();
        mPinlun = new ArrayList<>();
        pid = "0";
        initDetail();

    }

    /**
     * Fetches one reply page and replaces the whole reply list with it, building a new adapter. It
     * serves the first page and the reloads after sending or deleting a reply, whose callers set
     * num to 1 first. A result other than "succ" leaves the list as it was, and a network error
     * only shows a toast.
     */
    private void initPinlun(int num) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(this, "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(this, "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("xiaoquid", xiaoquid);
        map.put("postid", postid);
        map.put("num", String.valueOf(num));
        HttpManager.getService()
                .postApiGetPostreplys(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostPinlun>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToast.showToast(PostDetailActivity.this, getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(PostPinlun postPinlun) {
                        if(postPinlun.getResult().equals("succ")){
                            mPinlun = postPinlun.getReplylist();
                            mPingLunAdapter = new PinglunAdapter(PostDetailActivity.this, mPinlun);
                            mPingLunAdapter.setXiaoquid(xiaoquid);
                            mPingLunAdapter.setPostid(postid);
                            // Setting a new adapter discards the previous one; later loadPinlun
                            // calls append to this same list object.
                            listviewPinglun.setAdapter(mPingLunAdapter);
                        }
                    }
                });
    }

    /**
     * Fetches page numPinlun and appends its replies to mPinlun. An empty page marks loading
     * complete and switches the footer text, so further pulls stop. An error restores num so that
     * the same page is asked for again. stopLoadMore runs on completion or error, ending the
     * footer's loading state.
     */
    private void loadPinlun(int numPinlun) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(this, "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(this, "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("xiaoquid", xiaoquid);
        map.put("postid", postid);
        map.put("num", String.valueOf(numPinlun));
        HttpManager.getService()
                .postApiGetPostreplys(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostPinlun>() {
                    @Override
                    public void onCompleted() {
                        xrefreshviewPostdetail.stopLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        xrefreshviewPostdetail.stopLoadMore();
                        num--;
                    }

                    @Override
                    public void onNext(PostPinlun postPinlun) {
                        if (postPinlun.getResult().equals("succ")) {
                            if(postPinlun.getReplylist().size() == 0){
                                xrefreshviewPostdetail.setLoadComplete(true);
                                customerFooter.setCompleteText();
                            }else {
                                for (PostPinlun.ReplylistBean reply : postPinlun.getReplylist()) {
                                    mPinlun.add(reply);
                                }
                                // Creates the adapter here only when initPinlun has not set one
                                // yet.
                                if (mPingLunAdapter == null) {
                                    mPingLunAdapter = new PinglunAdapter(PostDetailActivity.this, mPinlun);
                                    mPingLunAdapter.setXiaoquid(xiaoquid);
                                    mPingLunAdapter.setPostid(postid);
                                    listviewPinglun.setAdapter(mPingLunAdapter);
                                }
                                // The adapter holds mPinlun itself, so notifying it is enough to
                                // show the appended rows.
                                mPingLunAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Requests the post. On "succ" it fills the header, stores islouzhu, collect, the like state
     * and both counts, then requests reply page num. On any other result nothing in the branch
     * runs, so no replies are fetched.
     */
    private void initDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(this, "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(this, "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("xiaoquid", xiaoquid);
        map.put("postid", postid);
        HttpManager.getService()
                .postApiGetPostDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToast.showToast(PostDetailActivity.this, getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(PostDetail postDetail) {
                        if (postDetail.getResult().equals("succ")) {
                            islouzhu = postDetail.getIslouzhu();
                            tvZan.setText(postDetail.getZan());
                            tvLiuyan.setText(postDetail.getLiuyan());
                            collect = postDetail.getCollect();
                            // Only a post with images sets imgUrl, which is the first image and
                            // the share thumbnail, and fills the grid. Without images, imgUrl
                            // keeps its earlier value.
                            if(postDetail.getImageArr().size() > 0) {
                                imgUrl = postDetail.getImageArr().get(0).getImageurl();
                                mData = postDetail.getImageArr();
                                strings = new ArrayList<>();
                                for (int i = 0; i < mData.size(); i++) {
                                    strings.add(new Image(mData.get(i).getImageurl()));
                                }
                                // datalist holds the same URLs as plain strings for
                                // ImageViewPagerActivity, which receives them together with the
                                // tapped grid position as "index".
                                final String[] datalist = new String[mData.size()];
                                for (int i = 0; i < mData.size(); i++) {
                                    datalist[i] = mData.get(i).getImageurl();
                                }
                                adapter = new NineAdapter(PostDetailActivity.this, strings);
                                mNineGridlayout.setAdapter(adapter);
                                mNineGridlayout.setOnItemClickListerner(new NineGridlayout.OnItemClickListerner() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        Intent intent = new Intent(PostDetailActivity.this, ImageViewPagerActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putStringArray("StringArray", datalist);
                                        intent.putExtras(bundle);
                                        intent.putExtra("index", position);
                                        startActivity(intent);
                                    }
                                });
                            }
                            HeadUtil.setHeadImage(postDetail.getUserImage(), img_head);
                            tvName.setText(postDetail.getName());
                            tvTitle.setText(postDetail.getTitle());
                            tvSubTitle.setText(postDetail.getSubTitle());
                            tvTime.setText(postDetail.getTime());
                            // Any value other than "false" counts as liked.
                            if (postDetail.getZantype().equals("false")) {
                                dianzan.setButtonDrawable(getResources().getDrawable(R.drawable.dianzan_no));
                                zantype = "false";
                            } else {
                                dianzan.setButtonDrawable(getResources().getDrawable(R.drawable.dianzan_yes));
                                zantype = "true";
                            }
                            // The counts must be decimal integers, since parseInt throws
                            // NumberFormatException otherwise.
                            zan = Integer.parseInt(postDetail.getZan());
                            liuyan = Integer.parseInt(postDetail.getLiuyan());
                            // Replies load only once the detail has succeeded.
                            initPinlun(num);
                        }
                    }
                });
    }

    /**
     * Handles the items of the sheet built in tousu. Each branch dismisses dialog, which at that
     * moment holds that sheet.
     */
    class tousuListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_collection:
                    // Sends dtid "1" when not collected and "2" when collected; collect flips only
                    // on reported success. The sheet closes at once, before the answer arrives,
                    // and its label is rebuilt from collect the next time tousu opens.
                    if (collect.equals("false")) {
                        PostManager.getInstance().shoucang(PostDetailActivity.this, xiaoquid, getPara("1"), new Action1<Boolean>() {
                            @Override
                            public void call(Boolean ok) {
                                if (ok) {
                                    collect = "true";
                                }
                            }
                        });
                    } else {
                        PostManager.getInstance().shoucang(PostDetailActivity.this, xiaoquid, getPara("2"), new Action1<Boolean>() {
                            @Override
                            public void call(Boolean ok) {
                                if (ok) {
                                    collect = "false";
                                }
                            }
                        });
                    }
                    dialog.dismiss();
                    break;
                case R.id.item_jubao:
                    // Opens AppealActivity with type, title and postid extras to report this post.
                    Intent intent = new Intent(PostDetailActivity.this, AppealActivity.class);
                    intent.putExtra("type", "post");
                    intent.putExtra("title", "举报");
                    intent.putExtra("postid", postid);
                    startActivity(intent);
                    dialog.dismiss();
                    break;
                case R.id.item_del:
                    // On success this notifies the forum handler with CHANGED and closes the
                    // screen; on failure it shows a toast and stays.
                    PostManager.getInstance().deletepost(PostDetailActivity.this, postid, new Action1<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            if (ok) {
                                if (mHandler != null) { // the forum's list, when it was opened from there
                                    mHandler.sendEmptyMessage(CHANGED);
                                }
                                finish();
                            } else {
                                MyToast.showToast(PostDetailActivity.this, "删除失败！");
                            }
                        }
                    });
                    dialog.dismiss();
                    break;
                case R.id.item_refresh:
                    // Rereads the ids from the intent, resets to page 1 and reruns initData, which
                    // fetches the detail and then page 1 again.
                    xiaoquid = getIntent().getStringExtra("xiaoquid");
                    postid = getIntent().getStringExtra("postid");
                    num = 1;
                    initData();
                    dialog.dismiss();
                    break;
                case R.id.item_share:
                    // Dismissed before showDialog, because showDialog replaces the dialog field
                    // and this sheet could no longer be dismissed through it.
                    dialog.dismiss();
                    showDialog();
                    break;
                case R.id.item_cancel:
                    dialog.dismiss();

                    break;
            }
        }
    }

    /**
     * Builds the bottom action sheet and stores it in dialog.
     */
    private void tousu() {
        View view = getLayoutInflater().inflate(R.layout.alert_dialog_tousu, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        //设置窗口弹出动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        //根据x，y坐标设置窗口需要显示的位置
        wl.x = 0; //x小于0左移，大于0右移
        // A y offset equal to the display height, with full width and wrapped height, pushes the
        // window down so it sits along the screen's bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();  //y小于0上移，大于0下移
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //更新窗口位置
        dialog.onWindowAttributesChanged(wl);
        //设置点击外围可取消
        dialog.setCanceledOnTouchOutside(true);
        //最后再show
        dialog.show();
        LinearLayout item_collection = (LinearLayout) view.findViewById(R.id.item_collection);
        tv_collect = (TextView) item_collection.findViewById(R.id.tv_collect);
        // The collect label shows the value of collect at the moment the sheet opens.
        if (collect.equals("true")) {
            tv_collect.setText("取消收藏");
        } else {
            tv_collect.setText("收藏");
        }
        LinearLayout item_jubao = (LinearLayout) view.findViewById(R.id.item_jubao);
        LinearLayout item_refresh = (LinearLayout) view.findViewById(R.id.item_refresh);
        LinearLayout item_share = (LinearLayout) view.findViewById(R.id.item_share);
        item_del = (LinearLayout) view.findViewById(R.id.item_del);
        LinearLayout item_cancel = (LinearLayout) view.findViewById(R.id.item_cancel);
        tousuListener listener = new tousuListener();
        item_collection.setOnClickListener(listener);
        item_jubao.setOnClickListener(listener);
        item_del.setOnClickListener(listener);
        item_cancel.setOnClickListener(listener);
        item_share.setOnClickListener(listener);
        item_refresh.setOnClickListener(listener);
        // Before the detail arrives, islouzhu is empty, so the delete item stays hidden.
        if (islouzhu.equals("true")) {
            item_del.setVisibility(View.VISIBLE);
        } else {
            item_del.setVisibility(View.GONE);
        }
    }

    /**
     * Reached through the ViewBinder's debouncing listeners for the send and tousu buttons.
     */
    @OnClick({R.id.btn_tousu, R.id.btn_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                // getParameter() packs the current pid and input text.
                sendPinlun(getParameter());
                break;
            case R.id.btn_tousu:
                tousu();
                break;
        }
    }

    /**
     * Posts a reply whose records value is the Base64 JSON from getParameter().
     */
    private void sendPinlun(String records) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(this, "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(this, "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("xiaoquid", xiaoquid);
        map.put("postid", postid);
        map.put("records", records);
        HttpManager.getService()
                .postApiReplypost(map)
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
                        // On success this bumps the local reply count, shows the server's message
                        // and reloads page 1, so later pulls start again from page 2. It then
                        // hides the keyboard and resets the input, pid and hint. On failure it
                        // returns early, keeping the typed text and reply target for another try.
                        if (pwdBean.getResult().equals("succ")) {
                            tvLiuyan.setText("" + (++liuyan));
                            MyToast.showToast(PostDetailActivity.this, pwdBean.getCause());
                            num = 1;
                            initPinlun(num);
                        } else {
                            MyToast.showToast(PostDetailActivity.this, pwdBean.getCause());
                            return;
                        }
                        imm.hideSoftInputFromWindow(etPinlun.getWindowToken(), 0);
                        pid = "0";
                        etPinlun.setText("");
                        etPinlun.setHint("回复楼主");

                    }
                });
    }

    /**
     * @return Base64编码的评论参数
     */
    public String getParameter() {
        // Builds a JSON object holding the pid and content pairs and returns its text
        // Base64-encoded. For example, pid "0" with the text "ok" encodes an object containing
        // exactly those two pairs.
        Map<String, String> map = new HashMap<>();
        map.put("pid", pid);
        map.put("content", etPinlun.getText().toString());
        JSONObject json = new JSONObject(map);
        return Base64Encoder.encode(json.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Three-key variant used for likes, with postid, dtid and applyid; callers here pass "0" as
     * applyid. The JSON is logged at debug level before encoding.
     */
    public String getParameter(String postid, String dtid, String applyid) {
        String jsonText = null;
        Map<String, String> map = new HashMap<>();
        map.put("postid", postid);
        map.put("dtid", dtid);
        map.put("applyid", applyid);
        JSONObject json = new JSONObject(map);
        jsonText = json.toString();
        Log.d(TAG, "getParameter: " + jsonText);
        return Base64Encoder.encode(jsonText);
    }

    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("PostDetail Page") // TODO: Define a title for the content shown.
                // TODO: Make sure this auto-generated URL is correct.
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * Two-key variant used for collect: postid from the field plus dtid, logged and then
     * Base64-encoded.
     */
    public String getPara(String dtid) {
        String jsonText = null;
        Map<String, String> map = new HashMap<>();
        map.put("postid", postid);
        map.put("dtid", dtid);
        JSONObject json = new JSONObject(map);
        jsonText = json.toString();
        Log.d(TAG, "getParameter: " + jsonText);
        return Base64Encoder.encode(jsonText);
    }

    /**
     * Deletes the reply with id did while ProgressSubscriber shows progress on this activity. On
     * "succ" it reloads page 1, replacing the list; otherwise it toasts the server's cause.
     */
    private void deletereply(String did) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(this, "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(this, "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(this));
        map.put("did", did);
        HttpManager.getService()
                .postApiDeletereply(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<PwdBean>(new SubscriberOnNextListener<PwdBean>() {
                    @Override
                    public void onNext(PwdBean pwdBean) {
                        if (pwdBean.getResult().equals("succ")) {
                            num = 1;
                            initPinlun(num);
                        } else {
                            MyToast.showToast(PostDetailActivity.this, pwdBean.getCause());
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                }, this));
    }

    /**
     * Header views found in initView and filled by initDetail.
     */
    TextView tvName;
    TextView tvTime;
    TextView tvTitle;
    ImageView img_head;
    TextView tvSubTitle;
    TextView tvZan, tvLiuyan;
    private View weixinhaoyou;
    private View weixinpyq;
    private TextView fx_cancel;
    /**
     * URL of the post's first image, set by initDetail; an empty value means sharing without a
     * thumbnail.
     */
    private String imgUrl = "";

    /**
     * Opens the share sheet. Both targets send the same link, title and subtitle and differ only
     * in the last argument, 0 or 1.
     */
    private void showDialog() {
        View view = getLayoutInflater().inflate(R.layout.weixin_dialog, null);
        fx_cancel = (TextView) view.findViewById(R.id.fx_cancel);
        weixinhaoyou = view.findViewById(R.id.weixinhaoyou);
        weixinpyq = view.findViewById(R.id.weixinpyq);
        // The link is built once per opening from the stored phone number, the app version and
        // postid, passed through HttpManager.server.
        final String url = HttpManager.server("https://forum-share.example/portalws//share!share.action?phoneno=" + SPUtil.get(this, "phoneno", "") + "&appversion=" + PhoneUtil.getVersion(this) + "&postid=" + postid);
        weixinhaoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.put(PostDetailActivity.this, "wxapi", false);
                final String title = tvTitle.getText().toString();
                final String description = tvSubTitle.getText().toString();
                // A one-element array lets the Glide callback assign the bitmap from inside the
                // anonymous class. With an image, the share is sent only when loading finishes,
                // after the dialog has already been dismissed; without one, it is sent at once.
                final Bitmap[] bitmap = new Bitmap[1];
                if (imgUrl.equals("")) {
                    WeiXinApi.getInstance().doUrlSend(PostDetailActivity.this, url, title, description, 0);
                } else {
                    Glide.with(PostDetailActivity.this).load(imgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            bitmap[0] = BitmapUtils.compressImage(resource);
                            WeiXinApi.getInstance().shareUrlSend(PostDetailActivity.this, url, title, description, bitmap[0], 0);
                        }
                    });
                }
                dialog.dismiss();
            }
        });
        weixinpyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.put(PostDetailActivity.this, "wxapi", false);
                final String title = tvTitle.getText().toString();
                final String description = tvSubTitle.getText().toString();
                final Bitmap[] bitmap = new Bitmap[1];
                if (imgUrl.equals("")) {
                    WeiXinApi.getInstance().doUrlSend(PostDetailActivity.this, url, title, description, 1);
                } else {
                    Glide.with(PostDetailActivity.this).load(imgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            bitmap[0] = BitmapUtils.compressImage(resource);
                            WeiXinApi.getInstance().shareUrlSend(PostDetailActivity.this, url, title, description, bitmap[0], 1);
                        }
                    });
                }
                dialog.dismiss();
            }
        });
        // Assigned after the listeners were set, but their dismiss calls read the field when
        // clicked, so they close this sheet.
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        //设置窗口弹出动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        //根据x，y坐标设置窗口需要显示的位置
        wl.x = 0; //x小于0左移，大于0右移
        wl.y = getWindowManager().getDefaultDisplay().getHeight();  //y小于0上移，大于0下移
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //更新窗口位置
        dialog.onWindowAttributesChanged(wl);
        //设置点击外围可取消
        dialog.setCanceledOnTouchOutside(true);
        //最后再show
        dialog.show();
        fx_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirms deleting a reply. i is the list row, so i - 1 indexes mPinlun as in the item-click
     * handler.
     */
    private void showDeleteDialog(final int i) {
        View view = getLayoutInflater().inflate(R.layout.delete_dialog, null);
        Button btn_delete = (Button) view.findViewById(R.id.btn_delete);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        //设置窗口弹出动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        //根据x，y坐标设置窗口需要显示的位置
        wl.x = 0; //x小于0左移，大于0右移
        wl.y = getWindowManager().getDefaultDisplay().getHeight();  //y小于0上移，大于0下移
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //更新窗口位置
        dialog.onWindowAttributesChanged(wl);
        //设置点击外围可取消
        dialog.setCanceledOnTouchOutside(true);
        //最后再show
        dialog.show();
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mPinlun when the button is pressed, not when the dialog opened.
                deletereply(mPinlun.get(i - 1).getReplyid());
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
