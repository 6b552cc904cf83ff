/*
 * Feeds an expandable list whose group headers come from a list of strings and whose rows under
 * group i come from the inner list at the same index i of the child data, so both lists must line
 * up in length and order. The group and child counts are read straight from those two lists. Each
 * view method inflates a row only when no recycled view is passed in, and keeps the looked-up
 * widgets in a holder stored as the view's tag. Each child row shows the entry's column name, an
 * icon picked by its type string, a points line only for type "2", and a divider that is hidden on
 * the group's last row.
 */
package com.cn.telsatro.openmydoor.Fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Fragment.bean.Column;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.util.List;

public class UserAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "UserAdapter";
    private List<String> parentList;
    /**
     * Inner list i holds the rows under parentList entry i; a group index with no matching inner
     * list makes getChildrenCount and getChildView throw IndexOutOfBoundsException.
     */
    private List<List<Column.DataBean.FirstBean>> childData;
    private Context context;
    private LayoutInflater mInflate;

    public UserAdapter(List<String> parentDataList, List<List<Column.DataBean.FirstBean>> childList, Context mContext) {
        this.parentList = parentDataList;
        childData = childList;
        context = mContext;
        mInflate = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return parentList.size();
    }

    //根据父标签位置返回孩子标签数量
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
        // Ids are just positions; because hasStableIds returns false, the list does not expect
        // them to follow an item when the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids only differ within one group: child 0 of group 0 and child 0 of group 2 both
        // get id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is attached as the tag for later reuse.
        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.item_group, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.view = convertView.findViewById(R.id.label_group);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.item_user, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.tv_name = (TextView) convertView.findViewById(R.id.user_name);
            childViewHolder.fk_head = (ImageView) convertView.findViewById(R.id.user_img);
            childViewHolder.fk_line = convertView.findViewById(R.id.fk_line);
            childViewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_integral);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // For a group with 3 rows, only childPosition 2 equals 3 - 1, so only that row hides its
        // divider. Both branches set the visibility because a recycled row may still carry the
        // state from the row it showed before.
        if ((getChildrenCount(groupPosition) - 1) == childPosition) {
            childViewHolder.fk_line.setVisibility(View.GONE);
        } else {
            childViewHolder.fk_line.setVisibility(View.VISIBLE);
        }
        // 孩子标签标题赋值
        if (childData.get(groupPosition).size() > 0) {
            Column.DataBean.FirstBean column = childData.get(groupPosition).get(childPosition);
            childViewHolder.tv_name.setText(column.getColumnname());
            boolean isFirst = SPUtil.getBoolean(context, "first_open", true);
            // The switch compares type strings with equals, so a null type throws
            // NullPointerException. Case order does not matter; "8" is listed before "7" but each
            // case matches independently.
            switch (column.getType()) {
                case "1":
                    // Every case sets tv_num visibility explicitly, because a recycled view may
                    // come from a type "2" row where the points line was left visible.
                    childViewHolder.tv_num.setVisibility(View.GONE);
                    childViewHolder.fk_head.setImageResource(R.mipmap.qinyouquanxian);
                    break;
                case "2":
                    childViewHolder.tv_num.setVisibility(View.VISIBLE);
                    childViewHolder.fk_head.setImageResource(R.drawable.jifen_duihuan);
                    // For an integral of 120 the row reads "当前积分: 120".
                    childViewHolder.tv_num.setText("当前积分: "+column.getIntegral());
                    break;
                case "3":
                    childViewHolder.tv_num.setVisibility(View.GONE);
                    childViewHolder.fk_head.setImageResource(R.mipmap.xiaoquhuiyuan);
                    break;
                case "4":
                    childViewHolder.tv_num.setVisibility(View.GONE);
                    childViewHolder.fk_head.setImageResource(R.mipmap.shenghuojiaofei);
                    break;
                case "5":
                    childViewHolder.tv_num.setVisibility(View.GONE);
                    childViewHolder.fk_head.setImageResource(R.mipmap.xiaoshouxt);
                    break;
                case "6":
                    childViewHolder.tv_num.setVisibility(View.GONE);
                    childViewHolder.fk_head.setImageResource(R.mipmap.about);
                    break;
                case "8":
                    childViewHolder.tv_num.setVisibility(View.GONE);
                    childViewHolder.fk_head.setImageResource(R.drawable.yaoqinghaoyou);
                    break;
                case "7":
                    childViewHolder.tv_num.setVisibility(View.GONE);
                    childViewHolder.fk_head.setImageResource(R.drawable.shenfenshenqing);
                    break;
                case "9":
                    childViewHolder.tv_num.setVisibility(View.GONE);
                    childViewHolder.fk_head.setImageResource(R.drawable.xiaoqu_luntan);
                    break;
                case "10":
                    childViewHolder.tv_num.setVisibility(View.GONE);
                    childViewHolder.fk_head.setImageResource(R.drawable.tousu_jianyi);
                    break;
                // For an unlisted type, the icon, points visibility and points text stay as they
                // were on the recycled view, or as the layout defines them on a newly inflated
                // one.
                default:
                    break;
            }
        }
        return convertView;
    }

    //孩子标签是否可被选择
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the group row's label view found by R.id.label_group, so recycled group rows skip
     * findViewById.
     */
    static class GroupViewHolder {
        View view;
    }

    /**
     * Caches the four child-row widgets that getChildView updates on every bind, so recycled rows
     * skip findViewById.
     */
    static class ChildViewHolder {
        TextView tv_name, tv_num;
        ImageView fk_head;
        View fk_line;
    }

}
