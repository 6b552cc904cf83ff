/*
 * Binds visitor application records to list rows. It inflates item_applymsg only when no recycled
 * row is offered and caches the row's child views in a ViewHolder stored as the view's tag. The
 * type passed to the constructor fixes the status of every row for the whole adapter. Each row
 * shows the applicant's name and phone, the time, and the community name wrapped in fixed text.
 */
package com.cn.telsatro.openmydoor.notification.apply;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;

import java.util.List;

public class ApplyNotificationAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<ApplyNotification.VisitorapplylistBean> data;
    /**
     * Set once in the constructor. getView only tests it against 0, so every nonzero value gives
     * the handled look.
     */
    private int mType;

    public ApplyNotificationAdapter(Context context, List<ApplyNotification.VisitorapplylistBean> data, int type) {
        this.mContext = context;
        this.data = data;
        mType = type;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 自定义view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the list has no row to recycle. Inflating with the parent but
        // attachToRoot false keeps the parent's layout params without adding the view to it.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_applymsg, parent, false);
            holder = new ViewHolder();
            holder.name_apply = (TextView) convertView.findViewById(R.id.name_apply);
            holder.time_apply = (TextView) convertView.findViewById(R.id.time_apply);
            holder.xiaoqu_apply = (TextView) convertView.findViewById(R.id.xiaoqu_apply);
            holder.status_apply = (TextView) convertView.findViewById(R.id.status_apply);
            holder.item_aoolymsg_next = (LinearLayout) convertView.findViewById(R.id.item_aoolymsg_next);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ApplyNotification.VisitorapplylistBean bean = data.get(position);
        // Both branches set the text, the colour and the visibility, so a recycled row never keeps
        // the previous row's status. Type 0 shows the pending label in orange with
        // item_aoolymsg_next visible; any other type shows the handled label in green and removes
        // that layout.
        if (mType == 0) {
            holder.status_apply.setText("待处理");
            holder.status_apply.setTextColor(Color.parseColor("#fe7a01"));
            holder.item_aoolymsg_next.setVisibility(View.VISIBLE);
        } else {
            holder.status_apply.setText("已处理");
            holder.status_apply.setTextColor(Color.parseColor("#00b47f"));
            holder.item_aoolymsg_next.setVisibility(View.GONE);

        }

        // For example, name "A" and tel "123" render as "A(123)".
        holder.name_apply.setText(bean.getName() + "(" + bean.getTel() + ")");
        holder.time_apply.setText(bean.getTime());
        holder.xiaoqu_apply.setText("申请" + bean.getXiaoquname() + "小区权限");

        return convertView;

    }

    class ViewHolder {
        TextView name_apply;//申请人姓名跟电话
        TextView time_apply;//申请时间
        TextView xiaoqu_apply;//申请小区
        TextView status_apply;//申请状态
        LinearLayout item_aoolymsg_next;

    }
}
