/*
 * Adapts a list of point records to rows inflated from item_point, filling in the description, the
 * time and the amount with a plus sign. It keeps the caller's list, so changes to that list show
 * after notifyDataSetChanged.
 */
package com.cn.telsatro.openmydoor.integralManage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.integralManage.bean.IntegralRecord;

import java.util.List;

/**
 * 积分记录：事由、时间和积分
 */
public class PointAdapter extends BaseAdapter {
    private List<IntegralRecord.RecordBean> mData;
    private LayoutInflater mInflater;

    /**
     * data must not be null, since getCount calls size on it; the list is kept by reference.
     */
    public PointAdapter(List<IntegralRecord.RecordBean> data, Context context) {
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_point, parent, false);
        }
        // Views are looked up again on each call, so a recycled row gets all three texts rewritten
        // and keeps nothing from its last record; a num of "5" shows as "+5".
        IntegralRecord.RecordBean record = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_desc)).setText(record.getDesc());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(record.getTime());
        ((TextView) convertView.findViewById(R.id.tv_num)).setText("+" + record.getNum());
        return convertView;
    }
}
