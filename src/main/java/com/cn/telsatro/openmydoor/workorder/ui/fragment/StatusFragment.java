/*
 * Shows the status of one repair order. When the view is created it binds the views, requests the
 * order's state time axis, and fills the property contact panel and the timeline list from the
 * reply. The Subscription for that request is kept so that onDestroyView can cancel it before the
 * views are unbound. Tapping the dial icon goes through PermissionsActivity when the call
 * permission is missing; otherwise it calls the number shown in the phone TextView. The permission
 * result returns in onActivityResult, which dials if the permission was granted.
 */
package com.cn.telsatro.openmydoor.workorder.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.Activity.PermissionsActivity;
import com.cn.telsatro.openmydoor.Fragment.LazyFragment;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.JustListView;
import com.cn.telsatro.openmydoor.http.work.ApiRepair;
import com.cn.telsatro.openmydoor.http.work.Net;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PermissionsChecker;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.workorder.adapter.TimeLineAdapter;
import com.cn.telsatro.openmydoor.workorder.entity.RepairTimeAxis;

import java.util.HashMap;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文件描述：工单详情 状态的fragment
 */
public class StatusFragment extends LazyFragment
{

    /**
     * Replaced by a new adapter on every successful reply; it is never reused across replies.
     */
    private TimeLineAdapter timeLineAdapter;
    //状态请求, 视图销毁时取消
    private Subscription mSubscription;
    //物业人员
    @Bind(R.id.tv_property_person)
    TextView mTvPropertyPerson;
    //物业人员电话
    @Bind(R.id.tv_property_phone)
    TextView mTvPropertyPhone;
    //预约时间
    @Bind(R.id.tv_appointment_time)
    TextView mTvAppointmentTime;
    //时间轴布局
    @Bind(R.id.list_timeline)
    JustListView mListTimeline;
    @Bind(R.id.view_isShow)
    LinearLayout mViewIsShow;
    @Bind(R.id.img_bohao)
    ImageView mImgBohao;


    //权限请求
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * The same array is checked by mPermissionsChecker and handed to PermissionsActivity, so both
     * see the same permission list.
     */
    static final String[] PERMISSIONS = new String[]
            {
                    Manifest.permission.CALL_PHONE
            };
    /**
     * Links the PermissionsActivity result back to the dial action in onActivityResult.
     */
    private static final int REQUEST_CODE_CALL = 1; // 打电话的时候



    /**
     * Empty, because the data is loaded directly from onCreateView and not through lazy loading.
     */
    @Override protected void lazyLoad()
    {

    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_status, container, false);

        // Must run before initData, because the request's subscriber writes into these bound
        // fields.
        ButterKnife.bind(this, v);

        //权限管理
        mPermissionsChecker = new PermissionsChecker(getActivity());

        // A new request starts each time the view is created, for example after the view is
        // destroyed and recreated.
        initData();
        return v;

    }

    @Override public void onResume()
    {
        super.onResume();

        // Set again on every resume; setOnClickListener replaces any earlier listener, so at most
        // one is active.
        mImgBohao.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                // 缺少权限时, 进入权限配置页面
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS))
                {
                    startPermissionsActivity(REQUEST_CODE_CALL);
                } else
                {
                    //拨打电话
                    callPhone(mTvPropertyPhone.getText().toString());
                }
            }
        });

    }

    private void startPermissionsActivity(int requestCode)
    {
        PermissionsActivity.startActivityForResult(getActivity(), requestCode, PERMISSIONS);
    }

    /**
     * Only REQUEST_CODE_CALL is handled here. Any other request code, or any other result code for
     * it, does nothing.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 1: 权限被拒绝, 0: 权限已授予
        if (requestCode == REQUEST_CODE_CALL && resultCode == PermissionsActivity.PERMISSIONS_DENIED)
        {
            // 拒绝了打电话功能
            Toast.makeText(getActivity(), "您拒绝了打电话的操作", Toast.LENGTH_SHORT).show();
        } else if (requestCode == REQUEST_CODE_CALL && resultCode == PermissionsActivity.PERMISSIONS_GRANTED)
        {
            //拨打电话
            callPhone(mTvPropertyPhone.getText().toString());
        }
    }

    private void initData()
    {
        HashMap<String, String> map = new HashMap<>();
        // Stored values default to an empty string. userId and communityId are cast directly, so
        // they must have been saved as strings, while phoneno goes through String.valueOf.
        map.put("phoneno", String.valueOf(SPUtil.get(getActivity(), "phoneno", "")));
        map.put("appversion", PhoneUtil.getVersion(getActivity()));
        map.put("userId", (String) SPUtil.get(getActivity(), "userId", ""));
        map.put("communityId", (String) SPUtil.get(getActivity(), "communityId", ""));
        // repairId comes from the hosting activity's intent, so that activity must be started with
        // this extra.
        map.put("repairId", getActivity().getIntent().getStringExtra("repairId"));

        // The network call runs on the io scheduler and the callbacks run on the main thread,
        // which is why onNext can update views directly.
        mSubscription = Net.getRetrofit().create(ApiRepair.class).apiRepairStateTimeAxis(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RepairTimeAxis>()
        {
            @Override public void onCompleted()
            {
            }

            @Override public void onError(Throwable e)
            {
            }

            @Override public void onNext(RepairTimeAxis repairTimeAxis)
            {
                // Code "0" counts as success. Any other code only shows codeMsg as a toast and
                // leaves every view as it was.
                if ("0".equals(repairTimeAxis.getCode()))
                {
                    //物业
                    if ((repairTimeAxis.getData().isShow()))
                    {
                        mViewIsShow.setVisibility(View.VISIBLE);

                        mTvPropertyPerson.setText(repairTimeAxis.getData().getPropertyPerson());
                        mTvPropertyPhone.setText(repairTimeAxis.getData().getPropertyPhone());
                        mTvAppointmentTime.setText(repairTimeAxis.getData().getAppointmentTime());

                    } else
                    {
                        // When isShow is false the whole property panel is hidden and its texts
                        // keep their previous values.
                        mViewIsShow.setVisibility(View.GONE);

                    }
                    // The timeline is filled only from a successful reply, built from
                    // data.getTimeAxis().
                    timeLineAdapter = new TimeLineAdapter(repairTimeAxis.getData().getTimeAxis(), getActivity());
                    mListTimeline.setAdapter(timeLineAdapter);


                } else
                {
                    MyToast.showToast(getActivity(), repairTimeAxis.getCodeMsg());


                }

            }
        });

    }

    @Override public void onBackPressed()
    {

    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returns false, so the key event is reported as not consumed.
        return false;
    }

    @Override public void onDestroyView()
    {
        super.onDestroyView();
        // Cancels a pending request before the views are unbound, so a late reply is not delivered
        // to cleared fields.
        mSubscription.unsubscribe();
        ButterKnife.unbind(this);
    }


    /**
     * 外部打电话 调用相应 打哪个电话  号码
     **/
    public void callPhone(String Num)
    {
        // ACTION_CALL places the call directly instead of opening the dialer, which is why
        // CALL_PHONE is checked first. For example, Num "12345" gives the URI tel:12345.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + Num);
        intent.setData(data);
        startActivity(intent);
    }
}
