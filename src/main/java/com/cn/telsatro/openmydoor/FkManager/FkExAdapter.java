/*
 * Adapts a two-level list for an expandable list view. Each entry of parentList is one group, and
 * the list at the same index in childData holds that group's JiarenBean children. Counts and items
 * are read straight from both lists by position, so the two outer lists must stay the same length
 * and in the same order. Row views are inflated once and reused through holder objects stored as
 * view tags. Child rows show a name, a phone number, a start~end validity range and a type string
 * that also picks the head icon.
 */
package com.cn.telsatro.openmydoor.FkManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Bean.Friends;
import com.cn.telsatro.openmydoor.R;

import java.util.List;
import java.util.Map;

public class FkExAdapter extends BaseExpandableListAdapter {

    private List<Map<String, String>> parentList;
    private List<List<Friends.MyfankeBean.JiarenBean>> childData;
    private Context context;
    private LayoutInflater mInflate;

    /**
     * The lists are stored by reference with no copy, so changes the caller makes to them later
     * are what the adapter reads. The inflater is built once here from the given context and
     * reused for every row.
     */
    public FkExAdapter(List<Map<String, String>> parentList, List<List<Friends.MyfankeBean.JiarenBean>> childData, Context mContext) {
        this.parentList = parentList;
        this.childData = childData;
        this.context = mContext;
        mInflate = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return parentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes childData has an entry for every group index; a childData shorter than
        // parentList throws IndexOutOfBoundsException here.
        return childData.get(groupPosition). size();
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
        // Ids are plain positions and hasStableIds returns false, so the list view cannot follow a
        // row by id across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups: the first child of every group gets id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // convertView is null only when no recycled row is offered. In that case the layout is
        // inflated and the looked-up views are saved in a holder tag, so reused rows skip
        // findViewById.
        if (convertView == null){
            convertView = mInflate.inflate(R.layout.item_expand_group,parent,false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.view = convertView.findViewById(R.id.label_expand_group);
            convertView.setTag(groupViewHolder);
        }else{
            groupViewHolder = (GroupViewHolder)convertView.getTag();
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // Same recycling scheme as the group rows: the six views are looked up once per inflated
        // row and read back from the tag on reuse.
        if (convertView == null){
            convertView = mInflate.inflate(R.layout.item_fk,parent,false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_fk_name);
            childViewHolder.tv_phone = (TextView)convertView.findViewById(R.id.tv_fk_phone);
            childViewHolder.tv_time = (TextView)convertView.findViewById(R.id.tv_fk_time);
            childViewHolder.tv_fk_gx = (TextView)convertView.findViewById(R.id.tv_fk_gx);
            childViewHolder.fk_head = (ImageView)convertView.findViewById(R.id.fk_head);
            childViewHolder.fk_line = convertView.findViewById(R.id.fk_line);
            convertView.setTag(childViewHolder);
        }else{
            childViewHolder = (ChildViewHolder)convertView.getTag();
        }
        // Binding runs only when childData and this group's inner list are both non-empty. A group
        // with no children never asks for child rows anyway, because getChildrenCount returns 0
        // for it.
        if (childData.size() > 0&&childData.get(groupPosition).size() > 0){
            // The validity text joins the start and end values with a tilde. For example, a start
            // of "A" and an end of "B" show as "A~B".
            Friends.MyfankeBean.JiarenBean fk =childData.get(groupPosition).get(childPosition);
            //姓名
            childViewHolder.tv_name.setText(fk.getFankername());

            //手机号
            childViewHolder.tv_phone.setText(fk.getPhoneno());

            //有效期
            childViewHolder.tv_time.setText(fk.getStartdate()+"~"+fk.getEnddate());

            //关系
            childViewHolder.tv_fk_gx.setText(fk.getFanketype());
            // The same type string fills the relation label and picks the icon. Each of the two
            // literal values gets its own image, and any other value, null included, falls back to
            // the fangke image.
            if ("家人".equals(fk.getFanketype())){
                childViewHolder.fk_head.setImageResource(R.mipmap.jiaren);
            }else if ("亲友".equals(fk.getFanketype())){
                childViewHolder.fk_head.setImageResource(R.mipmap.qinyou);
            }else{
                childViewHolder.fk_head.setImageResource(R.mipmap.fangke);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows take clicks.
        return true;
    }

    static class GroupViewHolder {
        View view ;
    }

    static class ChildViewHolder{
        TextView tv_name;
        TextView tv_phone;
        TextView tv_time;
        TextView tv_fk_gx;
        ImageView fk_head;
        View fk_line;
    }
}
