/*
 * Supplies ListView rows from a list of key/value items, each row showing the key followed by ": "
 * and then the value. Row views are inflated once and reused through a holder kept in the view
 * tag.
 */
package com.cn.telsatro.openmydoor.notification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.notification.entity.RepairMsg;

import java.util.List;

public class ItemAdapter extends BaseAdapter {
    private List<RepairMsg.DataBean.ItemBean> mData;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The list is kept by reference, so later changes by the caller show up after
     * notifyDataSetChanged. A null list makes getCount throw.
     */
    public  ItemAdapter(List<RepairMsg.DataBean.ItemBean> data, Context mContext){
        this.mData=data;
        this.mContext=mContext;
        mInflater=LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        viewHolder holder;
        // A null view means no recycled row is available, so one is inflated with attachToRoot
        // false and its two TextViews are cached in the tag. Otherwise the cached holder is
        // reused.
        if(view==null) {
            view = mInflater.inflate(R.layout.item_repair, viewGroup,false);
            holder=new viewHolder();
            holder.tv_key = (TextView) view.findViewById(R.id.tv_key);
            holder.tv_value= (TextView) view.findViewById(R.id.tv_value);
            view.setTag(holder);
        }else{
            holder=(viewHolder)view.getTag();
        }
        holder.tv_value.setText(mData.get(i).getValue());
        // For example, key "Name" and value "A" are shown as "Name: " and "A".
        holder.tv_key.setText(mData.get(i).getKey()+": ");
        return view;
    }

    class viewHolder {
        TextView tv_key;
        TextView tv_value;
    }
}
