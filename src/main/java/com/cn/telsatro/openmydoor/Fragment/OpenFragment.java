/*
 * Shows the communities and doors that the stored phone number may open remotely, and opens a door
 * when its grid cell is tapped. netGetDoor fetches the door list with the phone number and app
 * version, builds one tab per community and fills the shared list that the grid adapter shows.
 * setIndex rebuilds that list when a tab is chosen and records the community id. The tap handler
 * sends that id, with the phone and door id, to the open request and picks a dialog by the reply
 * code. The three image buttons lead either to owner-only screens, after a server check, or
 * straight to scanning.
 */
package com.cn.telsatro.openmydoor.Fragment;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.Activity.AuthorOpenActivity;
import com.cn.telsatro.openmydoor.Activity.OpenWebActivity;
import com.cn.telsatro.openmydoor.Adapter.SdkaimenAdapter;
import com.cn.telsatro.openmydoor.Apply.UserRegActivity;
import com.cn.telsatro.openmydoor.Bean.HandOpenDoor;
import com.cn.telsatro.openmydoor.Bean.IsYezhu;
import com.cn.telsatro.openmydoor.Bean.RemoteOpenBean;
import com.cn.telsatro.openmydoor.Bean.SdDoor;
import com.cn.telsatro.openmydoor.FkManager.AddActivity;
import com.cn.telsatro.openmydoor.FkManager.FriendsActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.ScanOpen.ScanActivity;
import com.cn.telsatro.openmydoor.UMeng.APPYOUMENG;
import com.cn.telsatro.openmydoor.Wish.MyPopWindows;
import com.cn.telsatro.openmydoor.http.ApiCoreSevice;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.http.work.TwoNet;
import com.cn.telsatro.openmydoor.util.CommonUtils;
import com.cn.telsatro.openmydoor.util.DialogWithYesOrNoUtils;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.util.SoundPlayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OpenFragment extends LazyFragment implements View.OnClickListener {
    private static final String TAG = "OpenFragment";
    GridView gridView;
    SdkaimenAdapter adapter;
    /**
     * Backs the grid and the tap handler, which reads list.get(position), so it must hold the same
     * entries, in the same order, as the adapter currently shows.
     */
    private List<SdDoor> list = new ArrayList<>();
    private String phoneno;
    private Vibrator vibrator;
    /**
     * Data from the last reply with code "0", one entry per community in tab order; it stays null
     * until such a reply arrives, and setIndex indexes it by tab position.
     */
    List<RemoteOpenBean.DataBean> myxiaoqu;
    private TabLayout mTablayout;
    private List<String> stringList;
    /**
     * Community position read from preferences key "sdkmindex" in netGetDoor and written back to
     * the same key in onDestroy.
     */
    private int index = 0;
    /**
     * Set only in setIndex and sent as the community of each door-open request.
     */
    private String communityId;
    private String pwd;
    View tab_line;
    ImageView btnQinyoushouquan,btnShouquankaimen,btnSaomakaimen;
    private XRefreshView xRefreshView;
    /**
     * Static so the time survives the view being rebuilt and can be restored into a new
     * XRefreshView in onCreateView.
     */
    public static long lastRefreshTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Every widget below comes from this one layout, so a missing id here makes findViewById
        // return null and the later calls on that widget throw.
        View view = inflater.inflate(R.layout.activity_capture, container, false);
        gridView = (GridView) view.findViewById(R.id.gridview_RemoteOpen);
        mTablayout = (TabLayout) view.findViewById(R.id.tab_layout);
        tab_line = view.findViewById(R.id.tab_line);
        btnQinyoushouquan = (ImageView) view.findViewById(R.id.btn_qinyoushouquan);
        btnShouquankaimen = (ImageView) view.findViewById(R.id.btn_shouquankaimen);
        btnSaomakaimen = (ImageView) view.findViewById(R.id.btn_saomakaimen);
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview_open);
        btnSaomakaimen.setOnClickListener(this);
        btnShouquankaimen.setOnClickListener(this);
        btnQinyoushouquan.setOnClickListener(this);


        //xrefreshview 刷新
        xRefreshView.setPullRefreshEnable(true); //开启刷新
        // Only pull-down refresh is used; the door list arrives in one reply, so there is nothing
        // to load in pages.
        xRefreshView.setPullLoadEnable(false);//禁止加载更多
        xRefreshView.restoreLastRefreshTime(lastRefreshTime); //设置刷新时间
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs on the main thread half a second after the pull, through a
                // Handler made on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新完成必须调用stopRefresh()
                        lastRefreshTime = xRefreshView.getLastRefreshTime();//获取最新时间
                        // netGetDoor only starts the request and returns, so stopRefresh ends the
                        // pull animation before the reply arrives; the reply alone updates the
                        // tabs and grid.
                        netGetDoor();
                        xRefreshView.stopRefresh();
                        //刷新完成必须调用restoreLastRefreshTime()
                        xRefreshView.restoreLastRefreshTime(lastRefreshTime);

                    }
                }, 500);
            }
        });

        //选择小区
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are added in the same order as myxiaoqu in netGetDoor, so the tab position
                // is also the community's index there.
                setIndex(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Stores false under the preference key "first" each time the view is built.
        SPUtil.put(getActivity(), "first", false);
        phoneno = (String) SPUtil.get(getActivity(), "phoneno", "");
        pwd = (String) SPUtil.get(getActivity(), "pwd", "");
        // Must run before SoundPlayUtils.play(1) in the tap handler, which plays the sound after a
        // successful open.
        SoundPlayUtils.init(getActivity());
        vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
        // The request is asynchronous, so the grid listener set next is in place before any reply
        // fills the list.
        netGetDoor();
        setItemClick();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    //选择小区后对应大门的显示
    public void setIndex(int tabIndex) {
        // Clears the same list object the tap handler reads rather than making a new one, so
        // positions in the tap handler refer to the doors of the tab just chosen.
        list.clear();
        // The chosen community's id is kept so the next door-open request names this community.
        communityId = myxiaoqu.get(tabIndex).getCommunityId();
        final List<RemoteOpenBean.DataBean.MyDoorsBean> mydoos = myxiaoqu.get(tabIndex).getMyDoors();
        for (int j = 0; j < mydoos.size(); j++) {
            SdDoor sd = new SdDoor();
            sd.setName(mydoos.get(j).getDoorName());
            sd.setNo(mydoos.get(j).getDoorId());
            sd.setMeid(mydoos.get(j).getMeid());
            sd.setImid(mydoos.get(j).getImid());
            list.add(sd);
        }
        adapter = new SdkaimenAdapter(list, getActivity());
        // A new adapter is built on every tab change; setAdapter on the next line is what makes
        // the grid show it.
        adapter.notifyDataSetChanged();
        gridView.setAdapter(adapter);

    }

    //获取小区及其对应的门
    public void netGetDoor() {
        // A fresh list on each call keeps tab titles from an earlier reply from piling up, so
        // stringList.get(i) below is the title just added.
        stringList = new ArrayList<>();
        // The saved position chooses which community's doors the grid shows after the reply.
        index = (int) SPUtil.get(getActivity(), "sdkmindex", 0);
        phoneno = (String) SPUtil.get(getActivity(), "phoneno", "");
        pwd = (String) SPUtil.get(getActivity(), "pwd", "");
        final Map<String, String> map = new HashMap<>();
        map.put("phone", phoneno);
        map.put("version", PhoneUtil.getVersion(getActivity()));

        // The request runs on the io scheduler and its reply is delivered on the main thread, so
        // the callback may touch views and the shared fields directly.
        TwoNet.getRetrofit().create(ApiCoreSevice.class)
                .getRemoteDoorsUrl(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<RemoteOpenBean>() {
                    @Override
                    public void onNext(RemoteOpenBean remoteOpenBean) {
                        // Only code "0" counts as success; any other code shows the same
                        // network-error toast as a failed call.
                        if (remoteOpenBean.getCode().equals("0")) {
                            myxiaoqu = remoteOpenBean.getData();
                            Log.d(TAG, "onNext: xiaoqu 数量：" + myxiaoqu.size());
                            if (myxiaoqu.size() > 0) {
                                // Old tabs are removed first so that a pull-to-refresh does not
                                // leave duplicate tabs.
                                mTablayout.removeAllTabs();
                                for (int i = 0; i < myxiaoqu.size(); i++) {
                                    stringList.add(myxiaoqu.get(i).getCommunityName());
                                    TabLayout.Tab tab = mTablayout.newTab();
                                    tab.setText(stringList.get(i));
                                    mTablayout.addTab(tab);
                                }

                                // One community shows tab_line and a white indicator; two or three
                                // use fixed tabs; more use scrolling tabs. For example, four
                                // communities give MODE_SCROLLABLE with green selected text and
                                // indicator.
                                if (myxiaoqu.size() == 1) {
                                    tab_line.setVisibility(View.VISIBLE);
                                    mTablayout.setSelectedTabIndicatorColor(Color.WHITE);//选中表示灯的颜色
                                } else {
                                    tab_line.setVisibility(View.GONE);
                                    if (myxiaoqu.size() <= 3) {
                                        mTablayout.setTabTextColors(getResources().getColor(R.color.font_black), getResources().getColor(R.color.green));
                                        mTablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.green));
                                        mTablayout.setTabMode(TabLayout.MODE_FIXED);
                                    } else {
                                        mTablayout.setTabTextColors(getResources().getColor(R.color.font_black), getResources().getColor(R.color.green));
                                        mTablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.green));
                                        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                                    }
                                }

                                // index must be below myxiaoqu.size() or get throws; with a saved
                                // index of 1 and two communities, the grid shows the second
                                // community's doors.
                                final List<RemoteOpenBean.DataBean.MyDoorsBean> mydoos = myxiaoqu.get(index).getMyDoors();
                                list.clear();
                                // Each door is copied into an SdDoor with its name, door id, meid
                                // and imid, which is what the adapter and tap handler read.
                                for (int j = 0; j < mydoos.size(); j++) {
                                    SdDoor sd = new SdDoor();
                                    sd.setName(mydoos.get(j).getDoorName());
                                    sd.setNo(mydoos.get(j).getDoorId());
                                    sd.setMeid(mydoos.get(j).getMeid());
                                    sd.setImid(mydoos.get(j).getImid());
                                    list.add(sd);
                                }
                                adapter = new SdkaimenAdapter(list, getActivity());
                                gridView.setAdapter(adapter);
                            } else {
                                list.clear();
                                mTablayout.removeAllTabs();
                            }
                        } else {
                            // The error text shown for a non-zero code is the same string resource
                            // used in onFail.
                            MyToast.showToast(getActivity(), getString(R.string.net_error));
                        }

                    }

                    @Override
                    public void onFail() {
                        MyToast.showToast(getActivity(), getString(R.string.net_error));
                    }

                }, getActivity()));

    }

    public void setItemClick() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                // Taps too close to the previous one are dropped here, so one quick double tap
                // sends a single open request.
                if (!CommonUtils.isFastDoubleClick()) {
                    // The analytics event is counted once per accepted tap, before the request is
                    // sent.
                    APPYOUMENG.onEvent(getActivity(), "sdkm");
                    // 只要在这个if中即可，CommonUtils.isFastDoubleClick可以连续点击，如果连续点击会将此次点击被过滤掉，不会走里面的方法
                    SdDoor door = list.get(position);
                    Map<String, String> map = new HashMap<>();
                    map.put("phone", phoneno);
                    map.put("doorId", door.getNo());
                    // communityId is whatever setIndex last stored for the current tab.
                    map.put("communityId", communityId);
                    TwoNet.getRetrofit().create(ApiCoreSevice.class)
                            .sdkaimenUrl(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<HandOpenDoor>() {
                                @Override
                                public void onNext(HandOpenDoor result) {
                                    // Code "0" means the door opened: a sound plays, the phone
                                    // vibrates, and a dialog is offered according to
                                    // getAddVisitorFlat.
                                    if ("0".equals(result.getCode())) {
                                        // Plays sound 1 from SoundPlayUtils and vibrates for 200
                                        // milliseconds.
                                        SoundPlayUtils.play(1);
                                        vibrator.vibrate(200);
                                        // An AddVisitorFlat value of "2" offers to add a visitor
                                        // through AddActivity; any other value offers the blessing
                                        // popup instead.
                                        if ("2".equals(result.getData().getAddVisitorFlat())) {
                                            DialogWithYesOrNoUtils.getInstance().showYesOrNoDialog(getActivity(), getString(R.string.dialogtitle), "添加好友", result.getData().getBlessingMsg(), new DialogWithYesOrNoUtils.DialogCallback() {
                                                @Override
                                                public void exectEvent() {

                                                    startActivity(new Intent(getActivity(),AddActivity.class));
                                                }
                                            });
                                        }else{
                                            DialogWithYesOrNoUtils.getInstance().showYesOrNoDialog(getActivity(), getString(R.string.dialogtitle), "传递祝福", result.getData().getBlessingMsg(), new DialogWithYesOrNoUtils.DialogCallback() {
                                                @Override
                                                public void exectEvent() {

                                                    MyPopWindows myPopWindows = new MyPopWindows(getActivity(),getActivity());
                                                    // The popup is centred over the tapped cell's view,
                                                    // which is why that parameter is final.
                                                    myPopWindows.showAtLocation(view,Gravity.CENTER,0,0);
                                                }
                                            });
                                        }
                                    } else if("3".equals(result.getCode())){
                                        DialogWithYesOrNoUtils.getInstance().showYesOrNoDialog(getActivity(), getString(R.string.dialogtitle), "申请权限",result.getCodeMsg(), new DialogWithYesOrNoUtils.DialogCallback() {
                                            @Override
                                            public void exectEvent() {
                                                APPYOUMENG.onEvent(getActivity(), "sqqx");
                                                Intent intent = new Intent(getActivity(), UserRegActivity.class);
                                                intent.putExtra("phoneno", phoneno);
                                                intent.putExtra("first", list.get(position).getNo());
                                                intent.putExtra("doorid", list.get(position).getNo());
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        DialogWithYesOrNoUtils.getInstance().showYesOrNoDialog(getActivity(), getString(R.string.dialogtitle), "故障上报",result.getCodeMsg(), new DialogWithYesOrNoUtils.DialogCallback() {
                                            @Override
                                            public void exectEvent() {
                                                Intent intent = new Intent(getActivity(), OpenWebActivity.class);
                                                // The fault page address carries the phone number as
                                                // a query parameter and is passed through
                                                // HttpManager.server before OpenWebActivity loads
                                                // it.
                                                intent.putExtra("url", HttpManager.server("https://portal.example/portalws//login!fault.action?phoneno=" + phoneno));
                                                intent.putExtra("title", "故障上报");
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFail() {
                                    // A failed call shows the same network-error toast as a failed
                                    // door fetch.
                                    MyToast.showToast(getActivity(), getString(R.string.net_error));
                                }

                            }, getActivity()));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the current position so the next netGetDoor shows the same community first.
        SPUtil.put(getActivity(), "sdkmindex", index);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key event unhandled here.
        return false;
    }

    /**
     * 是否为业主
     */
    private void isYeZhu() {
        // Sends the stored phone number, password and app version to the owner check; only the
        // exact string "true" opens the friends screen, and any other value shows the not-an-owner
        // dialog.
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", phoneno);
        map.put("pwd", pwd);
        map.put("appversion", PhoneUtil.getVersion(getActivity()));
        HttpManager.getService().isyezhuUrl(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<IsYezhu>() {
                    @Override
                    public void onNext(IsYezhu result) {
                        if (result.getIsyezhu().equals("true")) {
                            Intent intent = new Intent(getActivity(), FriendsActivity.class);
                            startActivity(intent);

                        } else {
                            DialogWithYesOrNoUtils.getInstance().showDialog(getActivity(), "提示", "确定", "您不是业主，不能使用此功能", new DialogWithYesOrNoUtils.DialogCallback() {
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

    /**
     * 是否为业主
     */
    private void issqYeZhu() {
        // The same owner check as isYeZhu, but a "true" reply opens AuthorOpenActivity instead of
        // the friends screen.
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", phoneno);
        map.put("pwd", pwd);
        map.put("appversion", PhoneUtil.getVersion(getActivity()));
        HttpManager.getService().isyezhuUrl(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<IsYezhu>() {
                    @Override
                    public void onNext(IsYezhu result) {
                        if (result.getIsyezhu().equals("true")) {
                            Intent intent = new Intent(getActivity(), AuthorOpenActivity.class);
                            startActivity(intent);

                        } else {
                            DialogWithYesOrNoUtils.getInstance().showDialog(getActivity(), "提示", "确定", "您不是业主，不能使用此功能", new DialogWithYesOrNoUtils.DialogCallback() {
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
        // The authorised-open button logs an analytics event and then runs the owner check, the
        // friends button runs the check without an event, and the scan button opens ScanActivity
        // with no check.
        switch (v.getId()) {
            case R.id.btn_shouquankaimen:
                APPYOUMENG.onEvent(getActivity(), "authorOpen");
                issqYeZhu();
                break;
            case R.id.btn_qinyoushouquan:
                isYeZhu();
                break;
            case R.id.btn_saomakaimen:
                startActivity(new Intent(getActivity(), ScanActivity.class));
                break;
            default:
                break;
        }
    }
}
