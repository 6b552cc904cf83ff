/*
 * Lets a user pick a start and end time for shared door access, checks that window, and sends the
 * grant to the server before sharing a link through WeChat. onCreate reads the door id from the
 * intent and the stored phone number and password, fills both times with defaults of now and now
 * plus one hour, and wires one shared time picker. Each pick updates the matching labels and
 * reruns TimeSelect, which enables the share button only when the window is valid. The share
 * button opens a phone number dialog; a valid number triggers getAccid, whose success response
 * supplies the accid that share puts into the link.
 */
package com.cn.telsatro.openmydoor.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.cn.telsatro.openmydoor.Bean.Author;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.UMeng.APPYOUMENG;
import com.cn.telsatro.openmydoor.Widget.IToast;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.util.CommonUtils;
import com.cn.telsatro.openmydoor.util.Md5;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.util.WeiXinApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择分享开门时间的Activity
 */
public class SelectTimeActivityel extends BaseActivity implements View.OnClickListener {

    private Button btn_fx;
    private Button btn_time_help;
    private ImageView start_time;
    private ImageView end_time;
    private TextView startdate;
    private TextView starttime;
    private TextView enddate;
    private TextView endtime;
    /**
     * Captured once in initView and never updated, so TimeSelect measures the start against the
     * moment the screen opened, not the moment of the check.
     */
    private Date date;//当前时间
    private Date sDate; //开始时间
    private Date eDate; //结束时间
    /**
     * phoneno and pwd are read from shared preferences in onCreate, defaulting to an empty string;
     * pwd is only ever sent as its MD5 hash.
     */
    String phoneno;
    String pwd;
    private String doorid;
    private String accid;
    /**
     * Refreshed on every keystroke in the dialog's phone field and sent by getAccid as the number
     * receiving the grant.
     */
    String phoneno2; //接收授权手机号
    /**
     * Intent extra key under which the caller passes the door id.
     */
    public static String DOORNO = "doorno";

    private static final String TAG = "SelectTimeActivityel";

    /**
     * One picker serves both start and end; onClick swaps its title and listener before each show.
     */
    TimePickerView pvTime;

    @Bind(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_time_activityel);
        // Must follow setContentView, since the bound title view is looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        title.setText(getString(R.string.SelectTime));
        Intent intent = getIntent();
        doorid = intent.getStringExtra(DOORNO);
        Log.d(TAG, doorid);//打印门ID

        initView();
        phoneno = (String) SPUtil.get(SelectTimeActivityel.this, "phoneno", "");
        pwd = (String) SPUtil.get(SelectTimeActivityel.this, "pwd", "");

        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);

        pvTime.setTime(new Date());//更改时间为进入时的默认时间
        pvTime.setCyclic(false);//时间选择器滚动不循环
        pvTime.setCancelable(true);//点击外部可以取消

        start_time.setOnClickListener(this);
        end_time.setOnClickListener(this);
        btn_fx.setOnClickListener(this);
        btn_time_help.setOnClickListener(this);
    }

    private void initView() {
        start_time = (ImageView) findViewById(R.id.start_time);
        end_time = (ImageView) findViewById(R.id.end_time);
        startdate = (TextView) findViewById(R.id.startdate);
        starttime = (TextView) findViewById(R.id.starttime);
        enddate = (TextView) findViewById(R.id.enddate);
        endtime = (TextView) findViewById(R.id.endtime);
        btn_fx = (Button) findViewById(R.id.btn_fx);
        btn_time_help = (Button) findViewById(R.id.btn_time_help);

        //默认获取当前时间 开始时间=当前时间  结束时间=开始时间+1小时
        date = new Date();
        // sDate starts as the same object as date, so this setTime leaves the value unchanged; the
        // start picker later assigns a new Date to sDate rather than changing it in place, so date
        // keeps the entry time.
        sDate = date;
        sDate.setTime(date.getTime());
        // getTime yields a date part and an HH:mm part separated by one space, so index 0 fills
        // the date label and index 1 the time label; for example, a start at 09:30 puts 09:30 into
        // starttime.
        String[] time = getTime(sDate).split(" ");
        startdate.setText(time[0]);
        starttime.setText(time[1]);
        eDate = new Date();
        // 1000 * 60 * 60 is 3,600,000 ms, so entering at 09:30 gives a default end of 10:30, which
        // can fall on the next day.
        eDate.setTime(date.getTime() + 1000 * 60 * 60);
        String[] etime = getTime(eDate).split(" ");
        enddate.setText(etime[0]);
        endtime.setText(etime[1]);
    }

    /**
     * 返回按钮
     */
    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_time_help:
                Intent intent = new Intent(this, HelpActivity.class);
                intent.putExtra("phoneno", phoneno);
                intent.putExtra("did", "sqkmxzsj"); //选择时间帮助说明
                startActivity(intent);
                break;
            case R.id.start_time:
                pvTime.setTitle("请选择开始时间");
                // Replacing the listener on each tap routes the next selection into the start
                // fields; the end case does the same for the end fields.
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        sDate = date;
                        String[] time = getTime(sDate).split(" ");
                        startdate.setText(time[0]);
                        starttime.setText(time[1]);
                        // The whole window is checked again after every change, since a new start
                        // can make an existing end invalid.
                        TimeSelect();
                    }
                });
                pvTime.show(); //弹出时间选择器
                break;
            case R.id.end_time:
                pvTime.setTitle("请选择结束时间");
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        eDate = date;
                        String[] time = getTime(eDate).split(" ");
                        enddate.setText(time[0]);
                        endtime.setText(time[1]);
                        TimeSelect();
                    }
                });
                pvTime.show(); //弹出时间选择器
                break;
            case R.id.btn_fx:
                //点击事件
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                } else {
                    showEditDialog();
                }
                break;
        }
    }

    private void showEditDialog() {
        final Dialog dialog = new Dialog(SelectTimeActivityel.this);
        // The background and title feature are set before show(), because requestWindowFeature
        // must come before any content is added; the custom layout is then installed on the shown
        // window, and its views are found through that window.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_edit);
        final EditText et_phoneno = (EditText) window.findViewById(R.id.et_dialog_phoneno);
        final Button btn_agree = (Button) window.findViewById(R.id.btn_phoneno_agree);

        //授权手机号输入框监听
        et_phoneno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneno2 = et_phoneno.getText().toString();
                // The agree button is enabled only at exactly 11 characters; the full number check
                // still runs when it is tapped.
                if (11 != phoneno2.length()) {
                    btn_agree.setEnabled(false);
                } else {
                    btn_agree.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a valid number the request starts and the dialog closes at once; the result
                // arrives later in getAccid's subscriber.
                if (PhoneUtil.isMobileNO(et_phoneno.getText().toString())) {
                    getAccid();
                    dialog.dismiss();
                } else {
                    MyToast.showToast(SelectTimeActivityel.this, "请填写正确的手机号码");
                }
            }
        });
        Button btn_cancel = (Button) window.findViewById(R.id.btn_phoneno_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard attached to the phone field before the dialog is
                // dismissed.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(et_phoneno.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                dialog.dismiss();
            }
        });
    }

    /**
     * 从后台获取授权时  传递参数
     */
    private void getAccid() {
        // Sends the sharer's credentials, the receiving number, the door id and the chosen window;
        // the times use getPTime's compact form, so a time of 09:05 ends in 0905.
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", phoneno);
        map.put("phoneno2", phoneno2);
        map.put("pwd", Md5.getMd5(pwd));
        map.put("doorid", doorid.toString());
        map.put("stime", getPTime(sDate));
        map.put("etime", getPTime(eDate));
        map.put("appversion", PhoneUtil.getVersion(SelectTimeActivityel.this));
        //执行authorUrl
        HttpManager.getService().authorUrl(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<Author>() {
                    @Override
                    public void onNext(Author author) {
                        // Only a result of succ stores accid and shares; any other result shows
                        // the server's cause text instead.
                        if (author.getResult().equals("succ")) {
                            accid = author.getAccid();
                            //微信授权分享
                            share();
                            //邀请新用户获得积分提示框模块
                            if (author.getIsintegralup().equals("true")) {
                                IToast.showToast(SelectTimeActivityel.this,author.getIntegralnum());
                            }
                        } else {
                            MyToast.showToast(SelectTimeActivityel.this, author.getCause());
                        }
                    }

                    @Override
                    public void onFail() {
                        MyToast.showToast(SelectTimeActivityel.this, getString(R.string.net_error));
                    }
                }, this));
    }

    //格式化
    public static String getTime(Date date) {
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe; the output uses the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd号 HH:mm");
        return format.format(date);
    }

    //开始与结束时间的选择逻辑，控制分享按键
    private void TimeSelect() {
        Log.d("开始时间 ", String.valueOf(sDate.getTime()));
        Log.d("结束时间 ", String.valueOf(eDate.getTime()));
        // The checks run in order, and the first one that fails shows its message and disables
        // sharing; the share button is enabled again only when every check passes.
        if (sDate == null) {
            showTime("请选择开始时间");
            btn_fx.setEnabled(false);
        } else if (eDate == null) {
            showTime("请选择结束时间");
            btn_fx.setEnabled(false);
        } else if (sDate.getTime() < date.getTime() - 1000 * 60 * 5) {
            //(系统)选择时间不能早于当前时间
            showTime("开始时间不能早于当前时间");
            btn_fx.setEnabled(false);
        } else if (eDate.getTime() < sDate.getTime()) {
            //结束时间不能早于开始时间
            showTime("结束时间不能早于开始时间");
            btn_fx.setEnabled(false);
        } else if (eDate.getTime() == sDate.getTime()) {
            //开始与结束时间不能相同
            showTime("开始与结束时间不能相同");
            btn_fx.setEnabled(false);
        } else if (eDate.getTime() > sDate.getTime() && eDate.getTime() > sDate.getTime() + 1000 * 60 * 60 * 24) {
            showTime("开始到结束时间不能超过24小时");
            btn_fx.setEnabled(false);
        } else {
            //时间选择验证通过
            btn_fx.setEnabled(true);
        }
    }

    //授权分享模块
    private void share() {
        // Records the share event and sets the wxpai flag in preferences, then sends a link
        // carrying the accid from the last successful getAccid through WeChat, with the localized
        // title and description.
        APPYOUMENG.onEvent(this, "authorOpen"); //统计点击授权分享按钮
        SPUtil.put(SelectTimeActivityel.this, "wxpai", true); //授权分享，打上标签
        String url = HttpManager.server("https://doorshare.example/portalws//login!accredit2.action?meid=" + accid);
        String title = getString(R.string.wxtitle);
        String description = getString(R.string.wxdescription);
        //调用微信分享方法
        WeiXinApi.getInstance().doUrlSend(this, url, title, description, 0);
    }

    //提示框模块
    public void showTime(String text) {
        // The dialog is shown first and its window content is then replaced with the info layout,
        // whose single button only dismisses it.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_main_info);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_title);
        tv_title.setText(getString(R.string.dialogtitle));
        TextView tv_message = (TextView) window.findViewById(R.id.tv_dialog_message);
        tv_message.setText(text);
        Button btn_agree = (Button) window.findViewById(R.id.btn_agree);
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //格式化为接口参数所用的时间
    public static String getPTime(Date date) {
        // Twelve digits running from year to minute with no separators, as sent in stime and
        // etime.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
        return format.format(date);
    }

    public void back() {
        finish();
    }

}
