/*
 * Shows one visitor's record for editing and lets the user save changes to it or delete it.
 * onCreate wires the views, reads the stored phone number and password, and requests the record by
 * the fankeid intent extra. The response fills the form and a multi-select list of doors, whose
 * ids are kept in doorid in the same order as the names in stringList. The start and end date
 * fields share one TimePickerView whose listener is replaced on each click, and sDate links the
 * two date checks. savaFk validates the form, collects the checked door ids through getDoorid, and
 * hands a Base64 record string with fankeid to FkManager.Alter.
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
import com.cn.telsatro.openmydoor.Bean.Fanke;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.util.Md5;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeletActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView title;
    private EditText et_del_phone;
    private EditText et_del_name;
    private Spinner d_spinner_gx;
    private TextView et_del_stime;
    private TextView et_del_etime;
    ListView listView_del;
    ScrollView scrollView;
    private Button btn_save;
    private Button btn_delete;

    /**
     * The three relation labels shown by the spinner. The server's fanketype is matched against
     * them by equality to preselect a row, and FKAdapter compares against the same first two
     * labels to choose an avatar.
     */
    private static final String[] gx = { "家人", "亲友", "租客" };
    ArrayAdapter arrayAdapter;

    String phoneno;
    String pwd;
    String fankeid;
    TimePickerView mTimePickerView;
    ToggleButton img_del_isOpen;
    /**
     * Mirrors the message toggle, which the listener in initView keeps in step, and is written
     * into the saved record as pullmsg.
     */
    boolean isOpen=true;
    List<String> stringList = new ArrayList<>();//小区名称
    List<String> doorid = new ArrayList<>();//小区ID
    /**
     * Rebuilt by getDoorid on each save attempt and cleared first, so pressing save repeatedly
     * does not duplicate ids.
     */
    List<String>door=new ArrayList<>();//已选中授权小区ID
    String type;
    /**
     * Starts as the time the activity was created and changes only when a valid start date is
     * picked, so until then the end date is checked against creation time.
     */
    Date sDate=new Date();
    private static final String TAG="DeletActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delet);
        ButterKnife.bind(this);
        title.setText(getString(R.string.ModifyFriends));
        initView();

        // Missing preferences fall back to empty strings; pwd is sent through Md5.getMd5 rather
        // than as stored.
        phoneno=(String)SPUtil.get(DeletActivity.this,"phoneno","");
        pwd=(String)SPUtil.get(DeletActivity.this,"pwd","");
        fankeid=getIntent().getStringExtra("fankeid");
        // Make an ArrayAdapter that uses R.layout.simple_spinner_item for each item
        arrayAdapter = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_item, gx);

        // Use android.R.layout.simple_spinner_dropdown_item for the drop-down list
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        d_spinner_gx.setAdapter(arrayAdapter);
        // Matches the spinner's initial row 0 so type is never null even if the user never touches
        // the spinner.
        type=gx[0];
        d_spinner_gx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected( AdapterView<?>parent, View view, int position, long id) {
                type = (String)arrayAdapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        d_spinner_gx.setVisibility(View.VISIBLE);

        // While a finger is down on the list, the outer ScrollView is told not to steal the
        // gesture, and on ACTION_UP interception is allowed again; returning false lets the
        // ListView still handle the touch itself.
        listView_del.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_UP){
                    scrollView.requestDisallowInterceptTouchEvent(false);
                }else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // The server identifies the caller by phone number and hashed password, the record by
        // fankeid, and also receives the app version.
        Map<String,String> map = new HashMap<>();
        map.put("phoneno",phoneno);
        map.put("pwd", Md5.getMd5(pwd));
        map.put("fankeid",fankeid);
        map.put("appversion", PhoneUtil.getVersion(DeletActivity.this));
        HttpManager.getService().getfkinfoUrl(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Fanke>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToast.showToast(DeletActivity.this,getString(R.string.net_error));

                    }

                    @Override
                    public void onNext(Fanke fanke) {
                        Log.d(TAG, "onNext: "+fanke.toString());
                        // Any result other than "succ" shows the server's cause text and leaves
                        // the form and door list empty.
                        if (fanke.getResult().equals("succ")){
                            // If the fanketype matches none of the labels, no setSelection call is
                            // made and the spinner keeps its current row.
                            for(int i=0;i<gx.length;i++){
                                if (gx[i].equals(fanke.getFanketype())){
                                    d_spinner_gx.setSelection(i);
                                }
                            }
                            et_del_phone.setText(fanke.getPhoneno());

                            et_del_name.setText(fanke.getFankername());
                            et_del_stime.setText(fanke.getStartdate());
                            et_del_etime.setText(fanke.getEnddate());
                            String isMsg=null;
                            // A value other than "0" or "1" leaves isMsg null, and
                            // Boolean.parseBoolean(null) returns false, so the toggle ends up
                            // unchecked.
                            if (fanke.getIsmsg().equals("0")){
                                isMsg="false";
                            }else if (fanke.getIsmsg().equals("1")){
                                isMsg="true";
                            }
                            img_del_isOpen.setChecked(Boolean.parseBoolean(isMsg));
                            // stringList and doorid are appended together, so index i in the
                            // adapter's rows, in doorid and in the selection map read by getDoorid
                            // all refer to the same door.
                            for(int i=0;i<fanke.getDoors().size();i++){
                                Door.DoorsBean doorBean=new Door.DoorsBean();
                                doorBean.setDoorid(fanke.getDoors().get(i).getDoorid());//小区Id
                                doorBean.setDoorname(fanke.getDoors().get(i).getDoorname()); //小区名称
                                stringList.add(doorBean.getDoorname());
                                doorid.add(doorBean.getDoorid());
                            }
                            ListViewAdapter adapter=new ListViewAdapter(DeletActivity.this,stringList);
                            listView_del.setAdapter(adapter);
                            listView_del.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            // Sizes the list to show every row with no inner scrolling inside the
                            // ScrollView. For example, 3 doors on a screen where 45dp is 90px,
                            // with a 2px divider, give 3 × (90 + 2) = 276px.
                            int totalHeight=0;
                            int itemHeight_dp=45;
                            for (int i = 0; i < stringList.size(); i++) {
                                totalHeight += PhoneUtil.Dp2Px(getApplicationContext(),itemHeight_dp)+listView_del.getDividerHeight();
                            }
                            ViewGroup.LayoutParams params = listView_del.getLayoutParams();
                            params.height = totalHeight;
                            listView_del.setLayoutParams(params);
                            adapter.notifyDataSetChanged();
                        }else {
                            MyToast.showToast(DeletActivity.this,fanke.getCause());
                        }
                    }
                });
    // Exceptions from savaFk, such as a ParseException when a date field is not in yyyy-MM-dd
    // form, are printed and swallowed, so the screen stays open.
    btn_save.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                savaFk();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes right after the delete request is issued; the request's
                // outcome is left entirely to FkManager.
                FkManager.getInstance(DeletActivity.this).DeleteFk(DeletActivity.this,fankeid);
                finish();
            }
        });
    }
    /**
     * Must run after setContentView because it looks views up, and before onCreate configures the
     * spinner and list that it assigns.
     */
    private void initView(){
        mTimePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        mTimePickerView.setTime(new Date());//设置当前时间
        mTimePickerView.setCyclic(false);//不循环滚动
        mTimePickerView.setCancelable(true);//点击空白处取消
        et_del_phone= (EditText) findViewById(R.id.et_del_phone);
        et_del_name= (EditText) findViewById(R.id.et_del_name);
        d_spinner_gx= (Spinner)findViewById(R.id.d_spinner_gx);
        et_del_stime= (TextView) findViewById(R.id.et_del_stime);
        et_del_etime= (TextView) findViewById(R.id.et_del_etime);
        listView_del= (ListView) findViewById(R.id.listView_del);
        scrollView= (ScrollView) findViewById(R.id.del_scrollView);
        btn_save= (Button) findViewById(R.id.btn_save);
        btn_delete=(Button)findViewById(R.id.btn_delete);
        img_del_isOpen= (ToggleButton) findViewById(R.id.img_del_isOpen);
        img_del_isOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    isOpen=true;
                }else {
                    isOpen=false;
                }

            }
        });
    }
    //获取选中的小区id，并保存到list中
    public void getDoorid(){
        // Assumes the adapter's map has keys 0 to size−1 that line up with doorid positions; each
        // checked key adds the door id at that same index.
        Map<Integer,Boolean> isCheck= ListViewAdapter.getIsSelected();
        door.clear();
        for(int i=0;i<isCheck.size();i++){

            if(isCheck.get(i)){
                door.add(doorid.get(i));
                Log.d("door-----", doorid.get(i));
            }
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart, so it runs again each time the activity becomes visible,
        // replacing the earlier click listeners.
        et_del_stime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

                // The single picker serves both date fields, so each click installs the listener
                // for its own field before showing the picker.
                mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        try {
                            // Both sides are reduced to their date part before comparing, so
                            // picking today passes: the difference is 0, DateCompare returns true
                            // and the start date is accepted.
                            if (DateCompare(getTime(date).split(" ")[0],getTime(new Date()).split(" ")[0])){
                                sDate=date;
                                et_del_stime.setText(getTime(date).split(" ")[0]);
                            }else {
                                MyToast.showToast(DeletActivity.this,"日期不得早于今天");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d(TAG, "onTimeSelect: 时间："+getTime(date).split(" ")[0]);
                    }
                });
                mTimePickerView.show();
            }
        });
        et_del_etime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

                mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // A strict comparison of full timestamps against sDate, so the end date
                        // must fall after the chosen start instant, not merely on the same
                        // calendar day.
                        if (date.getTime()>sDate.getTime()){
                            et_del_etime.setText(getTime(date).split(" ")[0]);
                        }else {
                            MyToast.showToast(DeletActivity.this,"日期不得早于开始时间");
                        }
                        Log.d(TAG, "onTimeSelect: 时间："+getTime(date).split(" ")[0]);
                    }
                });
                mTimePickerView.show();
            }
        });
    }
    /**
     * Parses both yyyy-MM-dd strings and returns true when s2 is at most 1 ms after s1, i.e. s2 is
     * on or before s1's day. For example, the same date twice gives a difference of 0, so it
     * returns true; a later s2 gives a positive difference of whole days and returns false.
     */
    public boolean DateCompare(String s1, String s2) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d1=sdf.parse(s1);
        Date d2=sdf.parse(s2);
        long sd = d1.getTime();
        long ed = d2.getTime();
        long between =ed-sd;
        if(between>1){
            return false;
        }else{
            return true;
        }
    }
    public void savaFk() throws Exception {
        if (!PhoneUtil.isMobileNO(et_del_phone.getText().toString())){
            MyToast.showToast(DeletActivity.this,"请输入正确的手机号码");
        }else if (et_del_name.getText().toString().equals("")){
            MyToast.showToast(DeletActivity.this,"请输入亲友姓名");
        }else if (type.equals("")){
            MyToast.showToast(DeletActivity.this,"请选择与业主的关系");
        }else if (et_del_stime.getText().toString().equals("")){
            MyToast.showToast(DeletActivity.this,"请输入开始时间");
        }else if (et_del_etime.getText().toString().equals("")){
            MyToast.showToast(DeletActivity.this,"请输入结束时间");
        }else if (DateCompare(et_del_stime.getText().toString(),et_del_etime.getText().toString())){
            MyToast.showToast(DeletActivity.this,"结束时间不能早于开始时间");
        }else{
            // Door selection is checked only after all field checks pass, because getDoorid reads
            // the adapter's current selection state at this point.
            getDoorid();
            if (door.size()<=0){
                MyToast.showToast(DeletActivity.this,"请选择要授权的小区");
            }else{
                String phone=et_del_phone.getText().toString();
                String name=et_del_name.getText().toString();
                String stime=et_del_stime.getText().toString();
                String etime=et_del_etime.getText().toString();
                // Joins the checked ids with commas and no trailing comma; for example, ids a and
                // b become "a,b".
                StringBuffer dids=new StringBuffer();
                for(int i=0;i<door.size();i++){
                    if(i==door.size()-1){
                        dids.append(door.get(i));
                    }else{
                        dids.append(door.get(i)+",");
                    }
                }

                // Fields are written as key=value pairs joined by "::" with no escaping, so a name
                // containing "::" or "=" would be mixed into the neighbouring pairs.
                String records="phone="+phone+"::name="+name+"::type="+type+"::stime="+stime+"::etime="+etime+"::pullmsg="+isOpen+"::doorid="+dids;
                Log.d(TAG, "savaFk: "+records);
                // NO_WRAP keeps the encoded record on a single line with no inserted newlines.
                records= Base64.encodeToString(records.getBytes(), Base64.NO_WRAP);
                FkManager.getInstance(DeletActivity.this).Alter(this,records,fankeid);
            }

        }
    }
    //格式化时间
    public static String getTime(Date date){
        // Callers keep only the part before the space, the yyyy-MM-dd date, which is the form
        // DateCompare parses and the date fields display.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    public void back(View view) {
        // Closes the screen without saving.
        finish();
    }
}
