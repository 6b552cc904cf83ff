/*
 * Builds the user's "my" page: it reads the stored phone number and password, wires four header
 * rows to record and profile screens, and fills an ExpandableListView with up to four
 * server-supplied groups of menu entries. The menu data is loaded by initData, both on lazy load
 * and on pull-to-refresh, and it replaces parentList and childData, which the child click listener
 * later indexes by group and child position. The type string of a clicked entry picks the
 * destination; for some types a server call runs first and its reply decides the screen. onResume
 * decodes the head image on a worker thread and passes the outcome to the main-thread handler as
 * message code 1 or 2.
 */
package com.cn.telsatro.openmydoor.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.About.AboutActivity;
import com.cn.telsatro.openmydoor.About.invite.view.InviteActivity;
import com.cn.telsatro.openmydoor.Activity.SalesSysActivity;
import com.cn.telsatro.openmydoor.Activity.UserInfoActivity;
import com.cn.telsatro.openmydoor.Apply.UserRegActivity;
import com.cn.telsatro.openmydoor.ApplyRecord.ApplyRecordActivity;
import com.cn.telsatro.openmydoor.AuthorizationRecords.AuthorRecordsActivity;
import com.cn.telsatro.openmydoor.Bean.IsYezhu;
import com.cn.telsatro.openmydoor.FkManager.FriendsActivity;
import com.cn.telsatro.openmydoor.Fragment.adapter.UserAdapter;
import com.cn.telsatro.openmydoor.Fragment.bean.Column;
import com.cn.telsatro.openmydoor.OpenDoorList.OpenActivity;
import com.cn.telsatro.openmydoor.Pay.bean.vip;
import com.cn.telsatro.openmydoor.Pay.vip.VipActivity;
import com.cn.telsatro.openmydoor.Pay.vip.VipCardActivity;
import com.cn.telsatro.openmydoor.Pay.vip.VipNullActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.CustomerFooter;
import com.cn.telsatro.openmydoor.Widget.RoundedImageView;
import com.cn.telsatro.openmydoor.forum.LuntanActivity;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.http.work.ApiRepair;
import com.cn.telsatro.openmydoor.http.work.Net;
import com.cn.telsatro.openmydoor.integralManage.IntegralActivity;
import com.cn.telsatro.openmydoor.livingexpenses.NoticeActivity;
import com.cn.telsatro.openmydoor.util.CommonUtils;
import com.cn.telsatro.openmydoor.util.DialogWithYesOrNoUtils;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.workorder.SelecatCommunityActivity;
import com.cn.telsatro.openmydoor.workorder.SuggestionsActivity;
import com.cn.telsatro.openmydoor.workorder.entity.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的fg
 */
public class UserFragment extends LazyFragment implements View.OnClickListener {

    private static final String TAG = "UserFragment";

    /**
     * Its groups are kept expanded, and group clicks are swallowed once data has loaded
     * successfully.
     */
    ExpandableListView mUserExpandableListView;
    UserAdapter mUserAdapter;
    /**
     * Written by the worker thread in onResume before it sends message 1. The handler reads it
     * only after that message arrives, so the bitmap is always set by then.
     */
    private Drawable drawable;
    private RelativeLayout layout_userinfo;
    private LinearLayout my_sqjl;
    private LinearLayout my_kmjl;
    private LinearLayout my_shenqjl;
    private RoundedImageView img_head;
    private static final String path = "/sdcard/wjhl/";
    /**
     * Holds the integral of the last clicked points entry, forwarded to IntegralActivity as the
     * "integral" extra.
     */
    private String integral;
    private RelativeLayout layout_fa;


    XRefreshView xrefreshview_user;
    /**
     * Read once from SPUtil in onCreateView, with an empty string when unset. Both are reused by
     * initData and isYeZhu, while case "10" and checkVip re-read the phone number at call time.
     */
    String phoneno, pwd;

    /**
     * Group keys ("first" to "fourth") that actually hold entries, kept in the same order and
     * count as childData so group positions line up.
     */
    private List<String> parentList = new ArrayList<>();
    /**
     * Menu entries indexed as childData[group][child], parallel to parentList; the child click
     * listener looks up the entry type through both positions.
     */
    private List<List<Column.DataBean.FirstBean>> childData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are looked up by hand before ButterKnife.bind runs; the binding is released again
        // in onDestroyView.
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        phoneno = (String) SPUtil.get(getActivity(), "phoneno", "");
        pwd = (String) SPUtil.get(getActivity(), "pwd", "");
        mUserExpandableListView = (ExpandableListView) view.findViewById(R.id.user_expandableListView);
        mUserExpandableListView.setGroupIndicator(null);
        xrefreshview_user = (XRefreshView) view.findViewById(R.id.xrefreshview_user);
        layout_userinfo = (RelativeLayout) view.findViewById(R.id.layout_userinfo);
        my_sqjl = (LinearLayout) view.findViewById(R.id.my_sqjl);
        my_kmjl = (LinearLayout) view.findViewById(R.id.my_kmjl);
        my_shenqjl = (LinearLayout) view.findViewById(R.id.my_shenqjl);
        img_head = (RoundedImageView) view.findViewById(R.id.rimg_head);

        layout_userinfo.setOnClickListener(this);
        my_sqjl.setOnClickListener(this);
        my_kmjl.setOnClickListener(this);
        my_shenqjl.setOnClickListener(this);
        // initEvent needs xrefreshview_user and mUserExpandableListView already assigned, so it
        // runs after the lookups above.
        initEvent();
        ButterKnife.bind(this, view);

        return view;
    }

    private void initEvent() {
        // Only pull-down refresh is enabled; pull-up loading stays off because the menu is a
        // single fixed page.
        xrefreshview_user.setCustomFooterView(new CustomerFooter(getActivity()));
        xrefreshview_user.setPullRefreshEnable(true);
        xrefreshview_user.setPullLoadEnable(false);
        xrefreshview_user.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 500 ms delay the refresh re-requests the menu and stops the indicator
                // right away. The indicator therefore stops once the request is issued, not when
                // the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        xrefreshview_user.stopRefresh();
                    }
                }, 500);
            }

        });
        mUserExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The entry's type string selects the action. For example, a tap on group 0, child
                // 2 reads childData.get(0).get(2).getType(), and "3" leads to checkVip.
                Log.d(TAG, "onChildClick: " + childData.get(groupPosition).get(childPosition).getType());
                switch (childData.get(groupPosition).get(childPosition).getType()) {
                    case "1": //业主信息
                        isYeZhu();
                        break;
                    case "2": //积分管理
                        integral = childData.get(groupPosition).get(childPosition).getIntegral();
                        Intent integralManage = new Intent(getActivity(), IntegralActivity.class);
                        integralManage.putExtra("integral", integral);
                        startActivity(integralManage);
                        break;
                    case "3": //会员卡
                        checkVip();
                        break;
                    case "4": //消息通知
                        Intent notice = new Intent(getActivity(), NoticeActivity.class);
                        startActivity(notice);
                        break;
                    case "5": //销售系统
                        Intent salessys = new Intent(getActivity(), SalesSysActivity.class);
                        startActivity(salessys);
                        break;
                    case "6": //关于我们
                        Intent aboutOur = new Intent(getActivity(), AboutActivity.class);
                        startActivity(aboutOur);
                        break;
                    // Opens registration with the stored phone number and an empty doorid.
                    case "7":
                        Intent userReg = new Intent(getActivity(), UserRegActivity.class);
                        userReg.putExtra("phoneno", phoneno);
                        userReg.putExtra("doorid", "");
                        startActivity(userReg);
                        break;
                    case "8": //邀请有礼
                        Intent invite = new Intent(getActivity(), InviteActivity.class);
                        startActivity(invite);
                        break;
                    case "9":  //话题社区
                        startActivity(new Intent(getActivity(), LuntanActivity.class));
                        break;
                    case "10":  //工单-物业报修，投诉建议
                        // Fetches the user's community list first, because the repair and
                        // suggestion screen needs a community id.
                        Map<String, String> params = new HashMap<>();
                        params.put("phoneno", String.valueOf(SPUtil.get(getActivity(), "phoneno", "")));
                        params.put("appversion", PhoneUtil.getVersion(getActivity()));
                        params.put("userId", (String) SPUtil.get(getActivity(), "userId", ""));
                        Net.getRetrofit().create(ApiRepair.class)
                                .apiUserInfo(params)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<UserInfo>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        MyToast.showToast(getActivity(), getString(R.string.net_error));
                                    }

                                    @Override
                                    public void onNext(UserInfo userInfo) {
                                        if ("0".equals(userInfo.getCode())) {
                                            // With more than one community the user picks one in
                                            // SelecatCommunityActivity. Otherwise the first
                                            // community's id goes along as a string, for example
                                            // id 12 becomes the "communityId" extra "12".
                                            if (userInfo.getData().getCommunitys().size() > 1) {
                                                Intent intent = new Intent(getActivity(), SelecatCommunityActivity.class);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(getActivity(), SuggestionsActivity.class);
                                                intent.putExtra("communityId", userInfo.getData().getCommunitys().get(0).getCommunityId() + "");
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                });

                        break;
                }
                // Returning true marks every child click as handled, including types with no
                // matching case, which do nothing.
                return true;
            }
        });

    }


    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment. Code 1 shows the decoded head image and code 2 falls back to the
     * default user_info icon.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    img_head.setImageDrawable(drawable);
                    break;
                case 2:
                    img_head.setImageResource(R.mipmap.user_info);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The decode runs on a new thread each time the fragment resumes, so a head image changed
        // on another screen shows up on return.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bt = BitmapFactory.decodeFile("/sdcard/wjhl/head.jpg");
                if (bt != null) {
                    drawable = new BitmapDrawable(bt);
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * Requests the menu columns for the stored phone number and rebuilds the expandable list on a
     * "0" reply. Network errors are ignored, so the previous list stays on screen.
     */
    private void initData() {

        Map<String, String> params = new HashMap<>();
        params.put("phoneno", phoneno);

        Net.getRetrofit().create(ApiRepair.class)
                .integralApiGetmycolumn(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Column>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Column column) {
                        Log.d(TAG, "onNext: ");
                        if (column.getCode().equals("0")) {

                            // The old list objects are cleared first because the current adapter
                            // still points at them.
                            if (parentList != null) {
                                parentList.clear();
                            }
                            if (childData != null) {
                                childData.clear();
                            }

                            // Rebuilding only happens when the first group has entries. If it is
                            // empty, both lists stay cleared, no new adapter is set and the expand
                            // loop runs zero times.
                            if (column.getData().getFirst().size() > 0) {
                                // New list instances are created, so the adapter built below never
                                // shares lists with the one it replaces.
                                parentList = new ArrayList<>();
                                if (column.getData().getFirst().size() > 0) {
                                    parentList.add("first");
                                }
                                if (column.getData().getSecond().size() > 0) {
                                    parentList.add("second");
                                }
                                if (column.getData().getThird().size() > 0) {
                                    parentList.add("third");
                                }
                                if (column.getData().getFourth().size() > 0) {
                                    parentList.add("fourth");
                                }

                                // Each of the four groups is copied into its own list. An empty
                                // group gives an empty list, which is then left out of childData,
                                // just as its key is left out of parentList.
                                List<Column.DataBean.FirstBean> itemGridList1 = new ArrayList<>();
                                for (int i = 0; i < column.getData().getFirst().size(); i++) {
                                    itemGridList1.add(column.getData().getFirst().get(i));
                                }

                                List<Column.DataBean.FirstBean> itemGridList2 = new ArrayList<>();
                                for (int i = 0; i < column.getData().getSecond().size(); i++) {
                                    itemGridList2.add(column.getData().getSecond().get(i));
                                }

                                List<Column.DataBean.FirstBean> itemGridList3 = new ArrayList<>();
                                for (int i = 0; i < column.getData().getThird().size(); i++) {
                                    itemGridList3.add(column.getData().getThird().get(i));
                                }

                                List<Column.DataBean.FirstBean> itemGridList4 = new ArrayList<>();
                                for (int i = 0; i < column.getData().getFourth().size(); i++) {
                                    itemGridList4.add(column.getData().getFourth().get(i));
                                }

                                // The first group is added unconditionally since the check above
                                // guarantees it is non-empty. For example, if the first group has
                                // 3 entries, the second 0 and the third 2, parentList is [first,
                                // third] and childData holds those two lists.
                                childData = new ArrayList<>();
                                childData.add(itemGridList1);
                                if (itemGridList2.size() > 0) {
                                    childData.add(itemGridList2);
                                }
                                if (itemGridList3.size() > 0) {
                                    childData.add(itemGridList3);
                                }
                                if (itemGridList4.size() > 0) {
                                    childData.add(itemGridList4);
                                }

                                // A fresh adapter is set on every successful reply instead of
                                // notifying the old one.
                                mUserAdapter = new UserAdapter(parentList, childData, getActivity());
                                mUserExpandableListView.setAdapter(mUserAdapter);
                            }
                            //循环遍历伸展所有分组
                            for (int i = 0; i < parentList.size(); i++) {
                                mUserExpandableListView.expandGroup(i);
                            }
                            //取消分组点击事件
                            mUserExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                @Override
                                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                    return true;
                                }
                            });
                        }else {
                            MyToast.showToast(getActivity(), column.getCodeMsg());
                        }

                    }
                });

    }

    @Override
    protected void lazyLoad() {
        initData();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Asks the server whether the user is an owner, sending the stored phone number, password and
     * app version. The string "true" opens FriendsActivity; any other value shows a dialog with
     * the server's cause, whose confirm callback does nothing.
     */
    private void isYeZhu() {
        Map<String, String> params = new HashMap<>();
        params.put("phoneno", phoneno);
        params.put("pwd", pwd);
        params.put("appversion", PhoneUtil.getVersion(getActivity()));
        HttpManager.getService().isyezhuUrl(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<IsYezhu>(new SubscriberOnNextListener<IsYezhu>() {
                    @Override
                    public void onNext(IsYezhu isYezhu) {
                        if (isYezhu.getIsyezhu().equals("true")) {
                            Intent myFriend = new Intent(getActivity(), FriendsActivity.class);
                            startActivity(myFriend);
                        } else {
                            DialogWithYesOrNoUtils.getInstance().showDialog(getActivity(), "提示", "确定", isYezhu.getCause(), new DialogWithYesOrNoUtils.DialogCallback() {
                                @Override
                                public void exectEvent() {

                                }
                            });
                        }
                    }

                    @Override
                    public void onFail() {
                        MyToast.showToast(getActivity(), getString(R.string.net_error));
                    }
                }, getActivity()));
    }

    @Override
    public void onClick(View v) {
        // The guard drops rapid repeated taps, so one header row cannot open its screen twice.
        if (!CommonUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.my_sqjl:
                    Intent sqjl = new Intent(getActivity(), AuthorRecordsActivity.class);
                    startActivity(sqjl);
                    break;
                case R.id.my_kmjl:
                    Intent kmjl = new Intent(getActivity(), OpenActivity.class);
                    startActivity(kmjl);
                    break;
                case R.id.my_shenqjl:
                    Intent shenqjl = new Intent(getActivity(), ApplyRecordActivity.class);
                    startActivity(shenqjl);
                    break;
                case R.id.layout_userinfo:
                    Intent userinfo = new Intent(getActivity(), UserInfoActivity.class);
                    startActivity(userinfo);
                    break;
            }
        }
    }

    /*
 调用查看会员卡接口
 * */
    private void checkVip() {
        Map<String, String> params = new HashMap<>();
        params.put("phoneno", String.valueOf(SPUtil.get(getActivity(), "phoneno", "")));
        params.put("appversion", PhoneUtil.getVersion(getActivity()));

        HttpManager.getService().getmycard(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<vip>(new SubscriberOnNextListener<vip>() {
                    @Override
                    public void onNext(vip vip) {
                        if (vip.getResult().equals("fail")) {
                            startActivity(new Intent(getActivity(), VipNullActivity.class));
                        } else if (vip.getResult().equals("succ")) {
                            // The null check is needed because code may be absent from a "succ"
                            // reply, and such replies take the VipActivity branch.
                            if (vip.getCode() != null && vip.getCode().equals("1")) {
                                Intent vipCard = new Intent(getActivity(), VipCardActivity.class);
                                // The list is cast to Serializable so it can travel as an intent
                                // extra.
                                vipCard.putExtra("paycards", (Serializable) vip.getPaycards());
                                vipCard.putExtra("haveother", vip.getHaveother());
                                startActivity(vipCard);
                            } else {
                                List<vip.XiaoquBean> vipXiaoqu = vip.getXiaoqu();
                                Intent gotoVip = new Intent(getActivity(), VipActivity.class);
                                gotoVip.putExtra("vipXiaoqu", (Serializable) vipXiaoqu);
                                startActivity(gotoVip);
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        MyToast.showToast(getActivity(), getString(R.string.net_error));
                    }
                }, getActivity()));
    }

    public void getViewHeight() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView when the view hierarchy is torn
        // down.
        ButterKnife.unbind(this);
    }
}
