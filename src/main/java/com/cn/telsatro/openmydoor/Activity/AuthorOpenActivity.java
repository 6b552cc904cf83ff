/*
 * Lets the user pick doors to grant access to: it loads the user's communities and their doors
 * from the server, shows one expandable group per community, and passes the chosen door numbers on
 * to SelectTimeActivityel. parentList and childData hold the group and child rows as string maps,
 * and the adapter reads them directly. hashSet holds the door numbers of the checked children. A
 * child click flips that row's "isChecked" flag and adds or removes its door number, and expanding
 * a group collapses the others and clears the selection. The next button joins the set into one
 * comma-separated string.
 */
package com.cn.telsatro.openmydoor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Bean.AuthorOpenBean;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AuthorOpenActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AuthorOpenActivity";
    private ExpandableListView expandableListView;
    private Button next_author;
    //父项的集合
    private List<Map<String, String>> parentList = new ArrayList<>();
    /**
     * One inner list per group, at the same index as its group in parentList; each child map has
     * "childItem" (the door name), "doorno" and "isChecked" ("Yes" or "No").
     */
    private List<List<Map<String, String>>> childData = new ArrayList<>();
    /**
     * Door numbers of the checked children across all groups; being a set, a door number listed
     * twice counts once.
     */
    private HashSet<String> hashSet;
    private Mydapter mydapter;
    /**
     * Read from stored preferences in getDoor and reused later by the help button.
     */
    String user_phoneno;
    String user_pwd;
    private Button btn_author_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_open);
        //存选中子项的集合
        hashSet = new HashSet<>();
        // initView must run before getDoor and setListener, since both use the views it looks up;
        // the adapter is attached only later, when the server reply arrives.
        initView();
        getDoor();
        setListener();
        next_author.setOnClickListener(this);
        btn_author_help.setOnClickListener(this);
    }

    private void getDoor() {
        // Stored credentials default to an empty string when absent and are sent together with the
        // app version.
        user_phoneno= (String) SPUtil.get(AuthorOpenActivity.this, "phoneno","");
        user_pwd= (String) SPUtil.get(AuthorOpenActivity.this, "pwd","");
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", user_phoneno);
        map.put("pwd", user_pwd);
        map.put("appversion", PhoneUtil.getVersion(this));
        // The request runs on an IO thread and its result is handled on the main thread, where
        // views may be touched; the activity itself is passed to ProgressSubscriber as its
        // context.
        HttpManager.getService().getMydoors(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ProgressSubscriber<AuthorOpenBean>
                ((new SubscriberOnNextListener<AuthorOpenBean>() {
                @Override
                public void onNext(AuthorOpenBean authorOpenBean) {
                    // Only the result "succ" fills the lists; any other result, like a failed
                    // call, shows the network error toast.
                    if (authorOpenBean.getResult().equals("succ")) {
                        //一级标签名赋值
                        for (int i = 0; i < authorOpenBean.getMyxiaoqu().size(); i++) {
                            Map<String, String> groupMap = new HashMap<>();
                            groupMap.put("groupText", authorOpenBean.getMyxiaoqu().get(i).getXqname());
                            groupMap.put("isGroupCheckd", "No");
                            parentList.add(groupMap);
                            //获取所有门
                            List<AuthorOpenBean.MyxiaoquBean.MydoosBean> mydoos = authorOpenBean.getMyxiaoqu().get(i).getMydoos();
                            Log.d("all：", mydoos.toString());
                            //创建二级标签的子项集合
                            List<Map<String, String>> list = new ArrayList<>();
                            //封装子项数据
                            for (int j = 0; j < mydoos.size(); j++) {
                                Map<String, String> map = new HashMap<>();
                                map.put("childItem", mydoos.get(j).getDoorname());
                                map.put("doorno", mydoos.get(j).getDoorno());
                                //默认子项的选中状态为未选中
                                map.put("isChecked", "No");
                                list.add(map);
                            }
                            childData.add(list);
                        }
                        // Selection starts empty for the freshly loaded data.
                        hashSet = new HashSet<>();
                        mydapter = new Mydapter();
                        //初始化二级列表
                        expandableListView.setAdapter(mydapter);
                    } else {
                        MyToast.showToast(AuthorOpenActivity.this, getString(R.string.net_error));
                    }
                }

                @Override
                public void onFail() {
                    MyToast.showToast(AuthorOpenActivity.this, getString(R.string.net_error));
                }
            }), this));
    }

    private void initView() {
        expandableListView = (ExpandableListView) findViewById(R.id.exlistview);
        next_author = (Button) findViewById(R.id.next_author);
        btn_author_help = (Button) findViewById(R.id.btn_author_help);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_author:
                // Example: a set holding "12" and "15" gives "12,15"; the order follows the set's
                // iteration, not the click order, and the last element gets no trailing comma.
                if(!hashSet.isEmpty()){
                    List<String> door = new ArrayList<>(hashSet);
                    StringBuffer dids = new StringBuffer();
                    for (int i = 0; i < door.size(); i++) {
                        if (i==door.size()-1) {
                            dids.append(door.get(i));
                        }else {
                            dids.append(door.get(i)+",");
                        }
                    }
                    String str = dids.toString();
                    Log.d("门id---",str);
                    Intent intent = new Intent(this, SelectTimeActivityel.class);
                    intent.putExtra(SelectTimeActivityel.DOORNO, str);
                    startActivity(intent);
                }else if(hashSet.isEmpty()){
                    // With nothing selected, a prompt dialog asks the user to choose a door; its
                    // callback does nothing.
                    DialogWithYesOrNoUtils.getInstance().showDialog(AuthorOpenActivity.this, getString(R.string.prompt), "确定", "请您选择需要授权的门!", new DialogWithYesOrNoUtils.DialogCallback() {
                        @Override
                        public void exectEvent() {

                        }
                    });
                }
                break;
            case R.id.btn_author_help:
                Intent intent = new Intent(this,HelpActivity.class);
                intent.putExtra("phoneno", user_phoneno);
                intent.putExtra("did", "sqkmxzxq");
                startActivity(intent);
                break;
        }
    }

    //监听事件的封装
    private void setListener() {
        //一级标签的展开事件
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });
        //一级标签的点击事件
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves the list's default expand and collapse handling in place.
                return false;
            }
        });
        //二级标签的点击事件
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The clicked child's map is changed in place, so the adapter shows the new icon
                // after notifyDataSetChanged.
                Map<String, String> map = childData.get(groupPosition).get(childPosition);
                //获取子项的ischecked状态并取反，赋给子项的状态
                String childChecked = map.get("isChecked");
                if ("No".equals(childChecked)) {
                    map.put("isChecked", "Yes");
                    hashSet.add(childData.get(groupPosition).get(childPosition).get("doorno"));
                } else {
                    map.put("isChecked", "No");
                    hashSet.remove(childData.get(groupPosition).get(childPosition).get("doorno"));
                }
                // The group is marked checked when the set size equals this group's child count;
                // e.g. with 3 doors in the group and all 3 clicked, the size is 3 and the flag
                // becomes "Yes". The set spans all groups, and expanding a group clears it.
                if (hashSet.size() == childData.get(groupPosition).size()) {
                    parentList.get(groupPosition).put("isGroupCheckd", "Yes");
                } else {
                    parentList.get(groupPosition).put("isGroupCheckd", "No");
                }
                mydapter.notifyDataSetChanged();
                Log.d("门", hashSet.toString());
                // Returning false leaves the click to the list's default handling.
                return false;
            }
        });
        //只能同时展开一个一级标签
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int count = parentList.size();
                for (int index = 0; index < count; index++) {
                    if (groupPosition != index) {
                        // The check is on the group just expanded, so every other index gets
                        // collapsed; for each such index the selection set is cleared and the
                        // expanded group's children are reset to "No" before the list is redrawn.
                        if (expandableListView.isGroupExpanded(groupPosition)) {
                            expandableListView.collapseGroup(index);
                            hashSet.clear();
                            for (int i = 0; i < childData.get(groupPosition).size(); i++) {
                                childData.get(groupPosition).get(i).put("isChecked", "No");
                            }
                            mydapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    public void back(View view) {
        finish();
    }

    /**
     * Reads parentList and childData directly, so any change to those lists shows only after
     * notifyDataSetChanged.
     */
    private class Mydapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return parentList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childData.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return parentList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childData.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are the positions themselves, both for groups and for children.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Row views are recycled; the holder is stored as the view's tag so the view lookups
            // run only once per inflated view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.group_item, null);
                holder.groupText = (TextView) convertView.findViewById(R.id.parentText);
                holder.groupBox = convertView.findViewById(R.id.groupBox);
                holder.xiahuaxian = convertView.findViewById(R.id.xiahuaxian);
                holder.xiahua = convertView.findViewById(R.id.xiahua);
                holder.img_down = (ImageView) convertView.findViewById(R.id.img_down);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.groupText.setText(parentList.get(groupPosition).get("groupText"));
            // The arrow image and the two underline views are swapped according to whether the
            // group is currently expanded.
            if (!isExpanded) {
                holder.xiahuaxian.setVisibility(View.GONE);
                holder.xiahua.setVisibility(View.VISIBLE);
                holder.img_down.setImageResource(R.mipmap.xiaye);
            } else {
                holder.xiahuaxian.setVisibility(View.VISIBLE);
                holder.xiahua.setVisibility(View.GONE);
                holder.img_down.setImageResource(R.mipmap.zhankai);
            }
            // A new listener is set on every bind and captures this bind's position and expanded
            // state; a click toggles the group, and notifyDataSetChanged rebinds the row so the
            // arrow image follows.
            holder.groupBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isExpanded) {
                        expandableListView.expandGroup(groupPosition);
                        holder.xiahuaxian.setVisibility(View.VISIBLE);
                        holder.xiahua.setVisibility(View.GONE);
                    } else {
                        expandableListView.collapseGroup(groupPosition);
                        holder.xiahuaxian.setVisibility(View.GONE);
                        holder.xiahua.setVisibility(View.VISIBLE);
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.listview_item, null);
                holder.childText = (TextView) convertView.findViewById(R.id.id_text);
                holder.childBox = (ImageView) convertView.findViewById(R.id.id_checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.childText.setText(childData.get(groupPosition).get(childPosition).get("childItem"));
            // The icon mirrors the "isChecked" flag kept in the child map; any value other than
            // "No" shows as selected.
            String isChecked = childData.get(groupPosition).get(childPosition).get("isChecked");
            //如果当前子项状态为未选中
            if ("No".equals(isChecked)) {
                holder.childBox.setImageResource(R.mipmap.author);
            } else {
                holder.childBox.setImageResource(R.mipmap.author_select);
            }
            return convertView;
        }

        //返回TURE或FALSE表示是否处理点击事件
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for the child click listener set in setListener to be
            // called.
            return true;
        }
    }

    //控件的封装类
    private class ViewHolder {
        /**
         * One holder class serves both row kinds: group rows fill groupText, groupBox, xiahuaxian,
         * xiahua and img_down, while child rows fill childText and childBox.
         */
        TextView groupText;
        TextView childText;
        ImageView childBox;
        View xiahuaxian;
        View xiahua;
        ImageView img_down;
        View groupBox;
    }
}
