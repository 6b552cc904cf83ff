/*
 * Shows the user's visitors in one expandable list under two tabs, in use and expired, and lets
 * the user open or delete an entry. onResume clears four parallel lists and calls getFk, whose
 * onNext refills them from the server reply, builds one adapter per tab and attaches the adapter
 * of the selected tab. A tab switch reattaches the other adapter and rebinds the click listeners
 * to the matching child list. Clicking a child row opens DeletActivity with its fankeid, and a
 * confirmed long press calls DeleteFk, which reloads through onResume on success.
 */
package com.cn.telsatro.openmydoor.FkManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Bean.Friends;
import com.cn.telsatro.openmydoor.Bean.PwdBean;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.util.DialogWithYesOrNoUtils;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FriendsActivity extends BaseActivity {

    private static final String TAG = "FriendsActivity";
    /**
     * A single list view serves both tabs; only its adapter, expansion and listeners change on a
     * tab switch.
     */
    ExpandableListView expand_list;
    /**
     * Group headers of the in-use tab, one single-entry map per group, kept index-aligned with
     * childData so that group i's rows are childData.get(i).
     */
    private List<Map<String, String>> parentList = new ArrayList<>();
    /**
     * Expired-tab counterpart of parentList, filled from reply index 1 under the same alignment
     * rule.
     */
    private List<Map<String, String>> oldparentList = new ArrayList<>();
    /**
     * Rows of each in-use group; the click handlers read fankeid from
     * childData.get(groupPosition).get(childPosition), so its order must match the groups attached
     * to the list.
     */
    private List<List<Friends.MyfankeBean.JiarenBean>> childData = new ArrayList<>();
    /**
     * Expired-tab counterpart of childData, aligned with oldparentList.
     */
    private List<List<Friends.MyfankeBean.JiarenBean>> oldchildData = new ArrayList<>();
    TabLayout tabLayout;
    /**
     * oldAdapter and uesAdapter stay null until the first successful getFk and are always created
     * together, so the tab handlers check for null before attaching them.
     */
    FKAdapter oldAdapter;
    FkExAdapter uesAdapter;
    private ImageView img_add;
    /**
     * Filled by ButterKnife.bind in onCreate through the generated binder, not by initView; it is
     * shown in place of the list when the selected tab has no groups.
     */
    @Bind(R.id.img_no)
    ImageView mImgNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        // bind must follow setContentView, because the binder looks up img_no in the inflated
        // layout.
        ButterKnife.bind(this);
        // initView fills img_add, expand_list and tabLayout; every step below dereferences them,
        // so it must run first.
        initView();
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AddActivity; when the user comes back, onResume reloads both lists so a
                // new entry shows up.
                startActivity(new Intent(FriendsActivity.this,AddActivity.class));
            }
        });
        //添加TabItem
        final TabLayout.Tab tab_use = tabLayout.newTab();
        // tab_use is added first and so sits at position 0; every getSelectedTabPosition() == 0
        // check in this class means the in-use list.
        tab_use.setText("正在使用");
        tab_use.select();
        final TabLayout.Tab tab_old = tabLayout.newTab();
        tab_old.setText("已过期");
        // TabLayout selects the first tab added to it, so the in-use tab starts selected; the
        // selection listener is registered later, so no onTabSelected runs for this initial
        // selection.
        tabLayout.addTab(tab_use);
        tabLayout.addTab(tab_old);



        expand_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean isChild = false;
                if (ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    isChild = true;
                    //获取扩展列表项的位置对象，这个对象包含列表项的类型和位置两个信息
                    ExpandableListView listView = (ExpandableListView) parent;
                    long pos = listView.getExpandableListPosition(position);
                    //确定列表项是处在第几组中的第几项
                    final int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
                    final int childPosition = ExpandableListView.getPackedPositionChild(pos);
                    final String fangkeid = childData.get(groupPosition).get(childPosition).getFankeid();
                    DialogWithYesOrNoUtils.getInstance().showYesOrNoDialog(FriendsActivity.this, "提示", "删除", "您确定要删除该好友吗？", new DialogWithYesOrNoUtils.DialogCallback() {
                        @Override
                        public void exectEvent() {
                            DeleteFk(FriendsActivity.this, fangkeid);
                        }
                    });
                }
                return isChild;
            }
        });


        // Unselected tabs use font_black and the selected tab green.
        tabLayout.setTabTextColors(getResources().getColor(R.color.font_black), getResources().getColor(R.color.green));
        // Only onTabSelected does work: reselecting the current tab or leaving one does nothing,
        // so a switch to another tab is what swaps adapter and listeners.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int selectedTabPosition = tabLayout.getSelectedTabPosition();
                // Position 0 is the in-use tab; any other position is the expired tab.
                if (selectedTabPosition == 0) {
                    // Before the first successful load uesAdapter is null, so the empty image
                    // shows and the list is hidden; an adapter with zero groups gives the same
                    // result.
                    if (uesAdapter != null && uesAdapter.getGroupCount() > 0) {
                        mImgNo.setVisibility(View.GONE);
                        expand_list.setVisibility(View.VISIBLE);
                        Log.d(TAG, "onNext: 有");
                    } else {
                        mImgNo.setVisibility(View.VISIBLE);
                        expand_list.setVisibility(View.GONE);
                        Log.d(TAG, "onNext: 没有");
                    }
                    // Both adapters are created in the same onNext, so when this one is null
                    // nothing has been attached yet and the hidden list is left as it is.
                    if (uesAdapter != null) {


                        // A newly set adapter starts with its groups collapsed, so each group is
                        // expanded again below, from 0 to getGroupCount() - 1.
                        expand_list.setAdapter(uesAdapter);

                        if (parentList != null || uesAdapter.getGroupCount() > 0) {
                            // Example: when family, tenant and relative groups all came back,
                            // groups 0, 1 and 2 are expanded.
                            for (int i = 0; i < uesAdapter.getGroupCount(); i++) {
                                expand_list.expandGroup(i);
                            }
                        }
                        uesAdapter.notifyDataSetChanged();

                        // Replaces the listeners set in onCreate with ones that read childData
                        // directly, as this branch runs only while the in-use tab is selected.
                        expand_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                            @Override
                            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                Intent intent = new Intent(FriendsActivity.this, DeletActivity.class);
                                // The pressed row's fankeid goes to DeletActivity as the "fankeid"
                                // extra; when the user returns, onResume reloads the lists.
                                intent.putExtra("fankeid", childData.get(groupPosition).get(childPosition).getFankeid());
                                startActivity(intent);
                                return true;
                            }
                        });
                        expand_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                // A long press on a group row returns false and is not consumed;
                                // on a child row the flat position is turned into group and child
                                // indices and true consumes the press.
                                boolean isChild = false;
                                if (ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                                    isChild = true;
                                    //获取扩展列表项的位置对象，这个对象包含列表项的类型和位置两个信息
                                    ExpandableListView listView = (ExpandableListView) parent;
                                    // position counts visible rows across expanded groups, headers
                                    // included, so it is converted to a packed group/child pair
                                    // before indexing childData.
                                    long pos = listView.getExpandableListPosition(position);
                                    //确定列表项是处在第几组中的第几项
                                    final int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
                                    final int childPosition = ExpandableListView.getPackedPositionChild(pos);
                                    // fangkeid is captured as a final local so the dialog callback
                                    // deletes the row that was pressed, even if the lists change
                                    // before the dialog is answered.
                                    final String fangkeid = childData.get(groupPosition).get(childPosition).getFankeid();
                                    // DeleteFk runs only from the dialog's exectEvent callback,
                                    // not directly from the long press.
                                    DialogWithYesOrNoUtils.getInstance().showYesOrNoDialog(FriendsActivity.this, "提示", "删除", "您确定要删除该好友吗？", new DialogWithYesOrNoUtils.DialogCallback() {
                                        @Override
                                        public void exectEvent() {
                                            DeleteFk(FriendsActivity.this, fangkeid);
                                        }
                                    });
                                }
                                return isChild;
                            }
                        });

                    }

                } else {


                    // Same visibility rule as the in-use branch, using the expired adapter's group
                    // count.
                    if (oldAdapter != null && oldAdapter.getGroupCount() > 0) {
                        mImgNo.setVisibility(View.GONE);
                        expand_list.setVisibility(View.VISIBLE);
                        Log.d(TAG, "onNext: 有");
                    } else {
                        mImgNo.setVisibility(View.VISIBLE);
                        expand_list.setVisibility(View.GONE);
                        Log.d(TAG, "onNext: 没有");
                    }


                    if (oldAdapter != null) {


                        // Mirrors the in-use branch with oldAdapter and the expired lists, so the
                        // handlers set below index oldchildData.
                        expand_list.setAdapter(oldAdapter);

                        if (oldparentList != null || oldAdapter.getGroupCount() > 0) {
                            for (int i = 0; i < oldAdapter.getGroupCount(); i++) {
                                expand_list.expandGroup(i);
                            }
                        }
                        oldAdapter.notifyDataSetChanged();

                        expand_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                            @Override
                            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                Intent intent = new Intent(FriendsActivity.this, DeletActivity.class);
                                // Reads from oldchildData, matching the oldAdapter attached above.
                                intent.putExtra("fankeid", oldchildData.get(groupPosition).get(childPosition).getFankeid());
                                startActivity(intent);
                                return true;
                            }
                        });
                        expand_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                boolean isChild = false;
                                if (ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                                    isChild = true;
                                    //获取扩展列表项的位置对象，这个对象包含列表项的类型和位置两个信息
                                    ExpandableListView listView = (ExpandableListView) parent;
                                    long pos = listView.getExpandableListPosition(position);
                                    //确定列表项是处在第几组中的第几项
                                    final int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
                                    final int childPosition = ExpandableListView.getPackedPositionChild(pos);
                                    // Same long-press flow as the in-use branch, resolved against
                                    // the expired rows.
                                    final String fangkeid = oldchildData.get(groupPosition).get(childPosition).getFankeid();
                                    DialogWithYesOrNoUtils.getInstance().showYesOrNoDialog(FriendsActivity.this, "提示", "删除", "您确定要删除该好友吗？", new DialogWithYesOrNoUtils.DialogCallback() {
                                        @Override
                                        public void exectEvent() {
                                            DeleteFk(FriendsActivity.this, fangkeid);
                                        }
                                    });
                                }
                                return isChild;
                            }
                        });

                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The initial listeners index the list of the selected tab: the first load can end after
        // the expired tab was chosen, when no switch rebinds them.
        expand_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(FriendsActivity.this, DeletActivity.class);
                // The ternary picks the list at click time, so this listener matches whichever tab
                // is selected until onTabSelected replaces it.
                intent.putExtra("fankeid", (tabLayout.getSelectedTabPosition() == 0 ? childData : oldchildData).get(groupPosition).get(childPosition).getFankeid());
                startActivity(intent);
                return true;
            }
        });

        // Long press on a child row of the selected tab. It asks before calling DeleteFk and returns
        // true only for child rows.
        expand_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean isChild = false;
                if (ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    isChild = true;
                    //获取扩展列表项的位置对象，这个对象包含列表项的类型和位置两个信息
                    ExpandableListView listView = (ExpandableListView) parent;
                    // Worked example: with group 0 expanded and holding two rows, the visible rows
                    // are g0, c0, c1, g1, c0, so flat position 4 resolves to group 1, child 0.
                    long pos = listView.getExpandableListPosition(position);
                    //确定列表项是处在第几组中的第几项
                    final int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
                    final int childPosition = ExpandableListView.getPackedPositionChild(pos);
                    // Chooses childData or oldchildData by the tab selected at press time, for the
                    // same reason as the click listener above.
                    final String fangkeid = (tabLayout.getSelectedTabPosition() == 0 ? childData : oldchildData).get(groupPosition).get(childPosition).getFankeid();
                    DialogWithYesOrNoUtils.getInstance().showYesOrNoDialog(FriendsActivity.this, "提示", "删除", "您确定要删除该好友吗？", new DialogWithYesOrNoUtils.DialogCallback() {
                        @Override
                        public void exectEvent() {
                            DeleteFk(FriendsActivity.this, fangkeid);
                        }
                    });
                }
                return isChild;
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart, onPause, onStop and onDestroy only log; all reloading happens in onResume.
        Log.d("Friends", "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // The lists are emptied, and the adapters told, before reloading. Without this, each resume
        // would append a second copy of every group. DeleteFk also calls onResume to refresh after
        // a successful delete.
        parentList.clear();
        childData.clear();
        oldchildData.clear();
        oldparentList.clear();
        // The adapters are null before the first successful getFk, hence the checks.
        if (uesAdapter != null) {
            uesAdapter.notifyDataSetChanged();
        }
        if (oldAdapter != null) {
            oldAdapter.notifyDataSetChanged();
        }
        // getFk is asynchronous: the lists stay empty until its onNext runs on the main thread.
        getFk();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("Friends", "onDestroy");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("Friends", "onStop");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("Friends", "onPause");
    }


    //初始化控件
    private void initView() {
        img_add= (ImageView) findViewById(R.id.img_add);
        expand_list = (ExpandableListView) findViewById(R.id.expand_list);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_fk);
    }


    //获取访客列表
    public void getFk() {
        // Reads the stored phoneno and pwd; a missing entry falls back to the given default and is
        // sent as is.
        String phoneno = (String) SPUtil.get(this, "phoneno", "");
        String pwd = (String) SPUtil.get(this, "pwd", "");
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", phoneno);
        map.put("pwd", pwd);
        // The app version is sent with this request and with the one built in DeleteFk.
        map.put("appversion", PhoneUtil.getVersion(this));
        // The request runs on the IO scheduler, and onNext and onFail run on the main thread,
        // which lets them touch views directly.
        HttpManager.getService().getMyFk(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<Friends>() {

                    @Override
                    public void onNext(Friends friends) {

                        // The lists are refilled only when the result is "succ". On any other
                        // result, or on onFail (which shows the network error), the lists stay as
                        // cleared.
                        if (friends.getResult().equals("succ")) {

                            // Reply index 0 feeds the in-use tab and index 1 the expired tab, so
                            // the reply must hold at least two entries. A category becomes a group
                            // only when its list is non-null; an empty but non-null list still
                            // gives a group with no rows.
                            if (friends.getMyfanke().get(0).getJiaren() != null) {

                                Map<String, String> mapjiaren = new HashMap<String, String>();
                                mapjiaren.put("jiaren", "家人");
                                List<Friends.MyfankeBean.JiarenBean> jiarendata = new ArrayList<Friends.MyfankeBean.JiarenBean>();
                                // Copies the rows one by one into a fresh list, which becomes this
                                // group's child list.
                                for (int i = 0; i < friends.getMyfanke().get(0).getJiaren().size(); i++) {
                                    jiarendata.add(friends.getMyfanke().get(0).getJiaren().get(i));
                                }
                                // childData and parentList are appended together here, so both get
                                // the same index for this group.
                                childData.add(jiarendata);
                                parentList.add(mapjiaren);

                                Log.d(TAG, "onNext: 正在使用0000000" + oldchildData.toString());

                            }

                            // Family group of the expired tab, appended to the old lists under the
                            // same rule.
                            if (friends.getMyfanke().get(1).getJiaren() != null) {
                                Map<String, String> mapjiaren = new HashMap<String, String>();
                                mapjiaren.put("jiaren", "家人");
                                List<Friends.MyfankeBean.JiarenBean> jiarenlist = new ArrayList<>();
                                for (int i = 0; i < friends.getMyfanke().get(1).getJiaren().size(); i++) {
                                    jiarenlist.add(friends.getMyfanke().get(1).getJiaren().get(i));
                                }
                                oldchildData.add(jiarenlist);
                                oldparentList.add(mapjiaren);
                                Log.d(TAG, "onNext: 已过期0000000" + oldchildData.toString());

                            }

                            // Within each tab, groups are appended in the order family, tenant,
                            // relatives. Example: index 0 with no family list, 2 tenants and 1
                            // relative gives parentList [fangke, qinyou] and childData [[2 rows],
                            // [1 row]], so group 0 is the tenants.
                            if (friends.getMyfanke().get(1).getFangke() != null) {
                                Map<String, String> mapfangke = new HashMap<String, String>();
                                mapfangke.put("fangke", "房客");
                                List<Friends.MyfankeBean.JiarenBean> fangkelist = new ArrayList<>();
                                for (int i = 0; i < friends.getMyfanke().get(1).getFangke().size(); i++) {

                                    // add(i, …) with i equal to the list's current size appends,
                                    // so the rows keep the reply's order.
                                    fangkelist.add(i, friends.getMyfanke().get(1).getFangke().get(i));

                                }
                                oldchildData.add(fangkelist);
                                oldparentList.add(mapfangke);
                            }

                            if (friends.getMyfanke().get(0).getFangke() != null) {

                                Map<String, String> mapfangke = new HashMap<String, String>();
                                mapfangke.put("fangke", "房客");
                                List<Friends.MyfankeBean.JiarenBean> fangkelist = new ArrayList<>();
                                for (int i = 0; i < friends.getMyfanke().get(0).getFangke().size(); i++) {

                                    fangkelist.add(i, friends.getMyfanke().get(0).getFangke().get(i));
                                }

                                // Tenant group of the in-use tab; it lands after the in-use family
                                // group even though the expired blocks come between them in the
                                // code.
                                childData.add(fangkelist);
                                parentList.add(mapfangke);

                            }
                            if (friends.getMyfanke().get(1).getQinyou() != null) {
                                Map<String, String> mapqinyou = new HashMap<String, String>();
                                mapqinyou.put("qinyou", "亲友");
                                List<Friends.MyfankeBean.JiarenBean> qinyoulist = new ArrayList<>();
                                for (int i = 0; i < friends.getMyfanke().get(1).getQinyou().size(); i++) {
                                    qinyoulist.add(i, friends.getMyfanke().get(1).getQinyou().get(i));
                                }
                                oldchildData.add(qinyoulist);
                                oldparentList.add(mapqinyou);
                            }

                            // Relatives group of the in-use tab, the last group of childData when
                            // present.
                            if (friends.getMyfanke().get(0).getQinyou() != null) {


                                Map<String, String> mapqinyou = new HashMap<String, String>();
                                mapqinyou.put("qinyou", "亲友");
                                List<Friends.MyfankeBean.JiarenBean> qinyoulist = new ArrayList<>();
                                for (int i = 0; i < friends.getMyfanke().get(0).getQinyou().size(); i++) {
                                    qinyoulist.add(i, friends.getMyfanke().get(0).getQinyou().get(i));
                                }
                                childData.add(qinyoulist);
                                parentList.add(mapqinyou);
                            }
                            // Both adapters are rebuilt on each successful load from the current
                            // field lists.
                            uesAdapter = new FkExAdapter(parentList, childData,FriendsActivity.this);

                            Log.d(TAG, "onNext: 已过期" + oldparentList.toString() + "=" + oldchildData.toString());
                            oldAdapter = new FKAdapter(oldparentList, oldchildData,FriendsActivity.this);
                            // Only the adapter of the selected tab is attached; the other waits
                            // for onTabSelected.
                            if (tabLayout.getSelectedTabPosition() == 0) {
                                expand_list.setAdapter(uesAdapter);
                                // Shows the empty image instead of the list when the reply gave no
                                // in-use groups.
                                if (uesAdapter.getGroupCount() > 0) {
                                    mImgNo.setVisibility(View.GONE);
                                    expand_list.setVisibility(View.VISIBLE);
                                    Log.d(TAG, "onNext: 有");
                                } else {
                                    mImgNo.setVisibility(View.VISIBLE);
                                    expand_list.setVisibility(View.GONE);
                                    Log.d(TAG, "onNext: 没有");
                                }
                                if (parentList != null || uesAdapter.getGroupCount() > 0) {
                                    // Expands each in-use group after setAdapter, since the new
                                    // adapter's groups start collapsed.
                                    for (int i = 0; i < uesAdapter.getGroupCount(); i++) {

                                        expand_list.expandGroup(i);
                                    }
                                }
                                uesAdapter.notifyDataSetChanged();
                            } else {
                                // The expired tab may have shown the empty image while nothing was
                                // loaded: it follows the expired groups now.
                                expand_list.setAdapter(oldAdapter);
                                mImgNo.setVisibility(oldAdapter.getGroupCount() > 0 ? View.GONE : View.VISIBLE);
                                expand_list.setVisibility(oldAdapter.getGroupCount() > 0 ? View.VISIBLE : View.GONE);
                                // Expands each expired group, for the same reason as on the in-use
                                // side.
                                if (oldparentList != null || oldAdapter.getGroupCount() > 0) {
                                    for (int i = 0; i < oldAdapter.getGroupCount(); i++) {
                                        expand_list.expandGroup(i);
                                    }
                                }
                                oldAdapter.notifyDataSetChanged();
                            }
                            Log.d(TAG, "onNext: " + parentList.toString() + "   " + childData.toString());
                            // groups stay expanded: swallow group clicks
                            expand_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                @Override
                                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                    return true;
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail() {
                        // Only shows the net_error toast; the lists cleared in onResume are not
                        // refilled.
                        MyToast.showToast(FriendsActivity.this, getString(R.string.net_error));
                    }
                }, this));


    }

    /**
     * 删除好友
     */
    public void DeleteFk(final Context mContext, String fankeid) {
        // Sends the same stored credentials as getFk, plus the fankeid of the row to delete.
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(this, "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(this, "pwd", ""));
        map.put("fankeid", fankeid);
        // The version is read through mContext while the credentials are read through this; every
        // shown call passes FriendsActivity.this as mContext.
        map.put("appversion", PhoneUtil.getVersion(mContext));
        HttpManager.getService().fkdeleteUrl(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PwdBean>() {


                    @Override
                    public void onNext(PwdBean pwdBean) {
                        // On "succ" it reruns onResume, which clears the lists and calls getFk, so
                        // the deleted entry disappears after the reload; any other result shows
                        // the server's cause as a toast.
                        if (pwdBean.getResult().equals("succ")) {
                            onResume();
                        } else {
                            MyToast.showToast(mContext, pwdBean.getCause());
                        }
                    }

                    @Override
                    public void onFail() {
                        // A network failure leaves the list unchanged and only shows the net_error
                        // toast.
                        MyToast.showToast(mContext, mContext.getString(R.string.net_error));
                    }
                }, mContext));
    }

    /**
     * 返回
     */
    public void back(View view) {

        // Ends this activity; the view argument is not used.
        finish();
    }

}
