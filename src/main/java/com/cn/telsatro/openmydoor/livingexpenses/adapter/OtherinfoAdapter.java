/*
 * Turns a bill's extra name/value lines (NoticeDetail.OtherinfoBean) into list rows. Each row is
 * inflated from item_otherinfo, and the line's name and value go into its two TextViews.
 */
package com.cn.telsatro.openmydoor.livingexpenses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.livingexpenses.bean.NoticeDetail;

import java.util.List;

/**
 * The further lines of a bill, a name and a value each.
 */
public class OtherinfoAdapter extends BaseAdapter {
    /**
     * The list passed in is kept and used directly. getCount calls size on it, so it must not be
     * null.
     */
    private List<NoticeDetail.OtherinfoBean> mData;
    private LayoutInflater mInflater;

    public OtherinfoAdapter(Context context, List<NoticeDetail.OtherinfoBean> data) {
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
        // The position doubles as the id, because the lines carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the ListView supplies one, and a new row is inflated only
        // otherwise. Both TextViews are rewritten on every call, so no text from an earlier row is
        // left behind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_otherinfo, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(mData.get(position).getName());
        ((TextView) convertView.findViewById(R.id.tv_value)).setText(mData.get(position).getValue());
        return convertView;
    }
}
