/*
 * Screen for granting a person access to doors. onCreate loads the owner's doors from the server
 * into a checkbox list, and the user picks a relation, start and end dates and a message toggle.
 * On submit it checks the input, packs the fields into a Base64 "key=value::" string and passes it
 * to FkManager's AddFk. Door IDs and names are kept in parallel lists whose indexes match the
 * adapter's selection map. One date picker is shared by both date fields, and the chosen start
 * date (sDate) limits the end date. initView must run in onCreate before onStart adds the click
 * listeners to the views it finds.
 */
package com.cn.telsatro.openmydoor.FkManager;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Adapter.ListViewAdapter;
import com.cn.telsatro.openmydoor.Bean.Door;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.util.Md5;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.util.WeiXinApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddActivity extends BaseActivity {
    private static final String TAG = "AddActivity";

    /**
     * The only view bound through ButterKnife; all the others are looked up with findViewById in
     * initView.
     */
    @Bind(R.id.title)
    TextView title;
    Button btn_insert;
    ToggleButton img_isOPen;
    /**
     * Sent as the pullmsg value; it starts true and changes only when the toggle's checked state
     * changes.
     */
    boolean isOpen = true;
    ListView listView;
    ScrollView scrollView;
    EditText et_add_phone;
    EditText et_add_name;
    Spinner spinner_gx;
    /**
     * Spinner labels; the label that is selected is sent unchanged as the type value.
     */
    private static final String[] relationTypes = {"家人", "亲友", "租客"};
    TextView et_add_stime;
    TextView et_add_etime;
    /**
     * The stored login phone number and password, read in onCreate and used to request the door
     * list.
     */
    String phoneno;
    String pwd;
    ArrayAdapter arrayAdapter;
    String type;
    /**
     * Door names for the adapter; filled in step with doorid so that index i in both lists is the
     * same door.
     */
    List<String> stringList = new ArrayList<>();
    /**
     * Door IDs in list order; getDoorid picks from here by checkbox position.
     */
    List<String> doorid = new ArrayList<>();
    /**
     * IDs of the checked doors, rebuilt by getDoorid on each submit.
     */
    List<String> door = new ArrayList<>();
    TimePickerView mTimePickerView;
    /**
     * Starts at the activity's creation time, so if no start date has been picked, the end date is
     * checked against that moment.
     */
    Date sDate=new Date();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
        // The bind must come before title is used, because title stays null until ButterKnife sets
        // it.
        ButterKnife.bind(this);
        title.setText(getString(R.string.AddFriend));
        //初始化控件
        initView();
        //绑定适配器和值
        arrayAdapter = new ArrayAdapter(this,
                R.layout.simple_spinner_item, relationTypes);
        //设置样式
        arrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //加载适配器
        spinner_gx.setAdapter(arrayAdapter);
        // type starts at the first label so the submit check has a value even if the spinner never
        // reports a selection.
        type = relationTypes[0];
        //接收数据并放入控件显示
        et_add_name.setText(getIntent().getStringExtra("name"));
        et_add_phone.setText(getIntent().getStringExtra("tel"));
        spinner_gx.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Keeps type in sync with the spinner by reading the label at the chosen position.
                type = (String) arrayAdapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner_gx.setVisibility(View.VISIBLE);
        // An empty string is the default when nothing is stored.
        phoneno = (String) SPUtil.get(this, "phoneno", "");
        pwd = (String) SPUtil.get(this, "pwd", "");


        //防止listView和scrollView滑动冲突
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down or moving on the list, the ScrollView is told not to take
                // the gesture, so the list can scroll; on ACTION_UP the parent may intercept
                // again.
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event unconsumed, so the ListView still handles its
                // own scrolling and item taps.
                return false;
            }
        });
        //请求网络获取门列表
        Map<String, String> map = new HashMap<String, String>();
        map.put("phoneno", phoneno);
        // The password goes to the server as its MD5 hash, never as the stored plain value.
        map.put("pwd", Md5.getMd5(pwd));
        map.put("appversion", PhoneUtil.getVersion(this));
        // The request runs on the IO scheduler and is observed on the main thread, so onNext can
        // touch the list views directly.
        HttpManager.getService().getyezhuDoorsUrl(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Door>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On any failure only a toast is shown, and the door list stays empty.
                        MyToast.showToast(AddActivity.this, getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(Door door) {

                        // Only a "succ" result fills the list; other results leave it empty with
                        // no message.
                        if (door.getResult().equals("succ")) {
                            for (int i = 0; i < door.getDoors().size(); i++) {
                                // Each door's name and ID are appended in the same order, which
                                // keeps stringList and doorid aligned.
                                Door.DoorsBean doorBean = new Door.DoorsBean();
                                doorBean.setDoorid(door.getDoors().get(i).getDoorid());
                                doorBean.setDoorname(door.getDoors().get(i).getDoorname());
                                stringList.add(doorBean.getDoorname());
                                AddActivity.this.doorid.add(doorBean.getDoorid());
                            }

                            final ListViewAdapter adapter = new ListViewAdapter(AddActivity.this, stringList);
                            //计算高度并放入listview
                            int itemHeight = 45;
                            int totalHeight = 0;
                            for (int i = 0; i < stringList.size(); i++) {
                                totalHeight += PhoneUtil.Dp2Px(getApplicationContext(), itemHeight) + listView.getDividerHeight();
                            }
                            ViewGroup.LayoutParams params = listView.getLayoutParams();
                            params.height = totalHeight;
                            listView.setLayoutParams(params);
                            listView.setAdapter(adapter);
                            // Several doors can be checked at once; getDoorid reads the choices
                            // through ListViewAdapter.getIsSelected.
                            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            adapter.notifyDataSetChanged();

                        }
                    }


                });
    }

    @Override
    protected void onStart() {
        // The listeners are set again each time onStart runs, and each new set replaces the
        // previous one.
        super.onStart();
        //开始时间
        et_add_stime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden first so it does not cover the picker.
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        getWindow().getDecorView().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // Both date fields share one picker, so each click installs its own select
                // listener, and the picker reports to whichever field opened it last.
                mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        try {
                            // Only the date parts are compared. DateCompare(picked, today) is true
                            // when today minus picked is at most 1 ms, so picking today
                            // (difference 0) is accepted and picking yesterday (+86400000) is
                            // refused.
                            if (DateCompare(getTime(date).split(" ")[0],getTime(new Date()).split(" ")[0])) {
                                // The full picked Date is stored, and the end-date check compares
                                // against it.
                                sDate=date;
                                et_add_stime.setText(getTime(date).split(" ")[0]);
                            } else {
                                MyToast.showToast(AddActivity.this, "日期不得早于今天");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This log line runs whether or not the date was accepted.
                        Log.d(TAG, "onTimeSelect: 时间：" + getTime(date).split(" ")[0]);
                    }
                });
                mTimePickerView.show();
            }
        });
        //结束时间
        et_add_etime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        getWindow().getDecorView().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        // Raw milliseconds are compared against sDate, not day strings, and the
                        // end must be strictly later.
                        if (date.getTime() >sDate.getTime()) {
                            et_add_etime.setText(getTime(date).split(" ")[0]);
                        } else {
                            MyToast.showToast(AddActivity.this, "日期不得早于开始时间");
                        }
                        Log.d(TAG, "onTimeSelect: 时间：" + getTime(date).split(" ")[0]);
                    }
                });
                mTimePickerView.show();
            }
        });
        btn_insert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and the first one that fails shows its toast and stops
                // the submit.
                if (!PhoneUtil.isMobileNO(et_add_phone.getText().toString())) {
                    MyToast.showToast(AddActivity.this, "请输入正确的手机号码");
                } else if (et_add_phone.getText().toString().equals(SPUtil.get(AddActivity.this, "phoneno", ""))) {
                    MyToast.showToast(AddActivity.this, "不能添加自己为好友");
                } else if (et_add_name.getText().toString().equals("")) {
                    MyToast.showToast(AddActivity.this, "请输入亲友姓名");
                } else if (type.equals("")) {
                    MyToast.showToast(AddActivity.this, "请选择与业主的关系");
                } else if (et_add_stime.getText().toString().equals("")) {
                    MyToast.showToast(AddActivity.this, "请输入开始时间");
                } else if (et_add_etime.getText().toString().equals("")) {
                    MyToast.showToast(AddActivity.this, "请输入结束时间");
                } else {
                    try {
                        // DateCompare(start, end) is true when end ≤ start by day. A start and end
                        // on the same day give a difference of 0, so they are refused here.
                        if (DateCompare(et_add_stime.getText().toString(), et_add_etime.getText().toString())) {
                            MyToast.showToast(AddActivity.this, "结束时间不能早于开始时间");
                        } else {
                            //获取选中的位置
                            getDoorid();
                            // getDoorid has just rebuilt door from the checkboxes, so an empty
                            // list means no door is checked.
                            if (door.size() <= 0) {
                                MyToast.showToast(AddActivity.this, "请选择要授权的小区");
                            } else {
                                String phone = et_add_phone.getText().toString();
                                String name = et_add_name.getText().toString();
                                String stime = et_add_stime.getText().toString();
                                String etime = et_add_etime.getText().toString();
                                // Joins the checked IDs with commas and no trailing comma, so [a,
                                // b, c] becomes "a,b,c".
                                StringBuffer dids = new StringBuffer();
                                for (int i = 0; i < door.size(); i++) {
                                    if (i == (door.size()) - 1) {
                                        dids.append(door.get(i));
                                    } else {
                                        dids.append(door.get(i) + ",");
                                    }
                                }
                                // Each field is written as key=value and the fields are joined by
                                // "::". pullmsg becomes the text "true" or "false", and the values
                                // are inserted without escaping.
                                String records = "phone=" + phone + "::" + "name=" + name + "::"
                                        + "type=" + type + "::" + "stime=" + stime + "::" + "etime=" + etime + "::"
                                        + "pullmsg=" + isOpen + "::" + "doorid=" + dids;
                                Log.d("records::=====", records);
                                // NO_WRAP keeps the encoded string on one line. getBytes uses the
                                // platform's default charset.
                                records = Base64.encodeToString(records.getBytes(), Base64.NO_WRAP);
                                Log.d("records::加密=====", records);

                                FkManager.getInstance(AddActivity.this).AddFk(AddActivity.this, records);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception here, such as a date that can't be parsed, is only printed
                        // and the submit is dropped silently.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * @param DATE1 (开始时间)
     * @param DATE2 (结束时间)
     * @return 结束时间不晚于开始时间时为true
     */
    public boolean DateCompare(String DATE1, String DATE2) throws Exception {

        // Both strings are parsed as yyyy-MM-dd; text that doesn't match throws ParseException,
        // which callers catch.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date d1 = sdf.parse(DATE1);
        Date d2 = sdf.parse(DATE2);
        //毫秒ms

        long sd = d1.getTime();

        long ed = d2.getTime();

        long diff = ed - sd;

        // Day-only dates differ by whole days, so in practice this means DATE2 is on or before
        // DATE1. For example, with DATE1 as day 5 and DATE2 as day 6, the difference is 86400000,
        // which is above 1, so the result is false.
        return diff <= 1;
    }

    private void initView() {

        // Creates the single shared picker in year-month-day mode, starting at the current date,
        // with cyclic scrolling turned off.
        mTimePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        mTimePickerView.setTime(new Date());
        mTimePickerView.setCyclic(false);
        mTimePickerView.setCancelable(true);


        img_isOPen = (ToggleButton) findViewById(R.id.img_isOpen);
        listView = (ListView) findViewById(R.id.listView);
        scrollView = (ScrollView) findViewById(R.id.add_scrollView);
        et_add_phone = (EditText) findViewById(R.id.et_add_phone);
        et_add_name = (EditText) findViewById(R.id.et_add_name);
        spinner_gx = (Spinner) findViewById(R.id.spinner_gx);

        et_add_stime = (TextView) findViewById(R.id.et_add_stime);
        et_add_etime = (TextView) findViewById(R.id.et_add_etime);

        // Copies the toggle's checked state into isOpen, which the submit sends as pullmsg.
        img_isOPen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isOpen = true;
                } else {
                    isOpen = false;
                }
                Log.d(TAG, "onCheckedChanged: " + isOpen);
            }
        });
        // Only looked up here; its click listener is added in onStart.
        btn_insert = (Button) findViewById(R.id.btn_insert);


    }

    //获取复选框选中状态
    public void getDoorid() {
        // Map keys are list positions, and each checked position i selects doorid.get(i), which
        // relies on the two staying aligned.
        Map<Integer, Boolean> isCheck = ListViewAdapter.getIsSelected();
        // Cleared first so repeated submits do not pile up earlier selections.
        door.clear();
        for (int i = 0; i < isCheck.size(); i++) {
            if (isCheck.get(i)) {
                door.add(doorid.get(i));
                Log.d("door-----", doorid.get(i));
            }
        }
    }

    /**
     * Sends the weixin_text string through WeiXinApi, passing it as both text arguments with 0 as
     * the last argument, and then closes the screen.
     */
    public void doSend() {
        String weixin_text = getString(R.string.weixin_text);
        WeiXinApi.getInstance().doTextSend(this, weixin_text, weixin_text, 0);
        finish();
    }

    public void back(View view) {
        // Hides the keyboard before closing so it does not stay open over the previous screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        finish();
    }

    /**
     * Formats as "yyyy-MM-dd HH:mm"; callers split on the space and keep index 0, the date part.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

}
