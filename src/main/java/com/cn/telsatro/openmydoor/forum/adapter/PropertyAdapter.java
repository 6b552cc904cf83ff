/*
 * Binds each processed work-order entry's name, title, subtitle and time into item_work rows; the
 * name goes into tv_status, the slot WorkAdapter fills with a state label.
 */
package com.cn.telsatro.openmydoor.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.forum.bean.ProcessWork;

import java.util.List;

/**
 * 物业处理工单的列表：发帖人、标题、内容、时间
 */
public class PropertyAdapter extends BaseAdapter {
    private List<ProcessWork.PostlistBean> mData;
    private LayoutInflater mInflater;

    public PropertyAdapter(Context mContext, List<ProcessWork.PostlistBean> mData) {
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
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
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflated only when there is no recycled row; all four texts are overwritten afterwards,
        // so a reused row shows nothing of its previous item.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_work, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_status)).setText(mData.get(i).getName());
        ((TextView) view.findViewById(R.id.tv_title)).setText(mData.get(i).getTitle());
        ((TextView) view.findViewById(R.id.tv_subTitle)).setText(mData.get(i).getSubTitle());
        ((TextView) view.findViewById(R.id.tv_time)).setText(mData.get(i).getTime());
        return view;
    }
}
