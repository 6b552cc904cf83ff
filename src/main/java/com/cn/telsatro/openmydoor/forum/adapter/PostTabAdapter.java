/*
 * Binds each tab's name and count from the given list onto an item_posttab row; getItemId returns
 * 0 for every row.
 */
package com.cn.telsatro.openmydoor.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.forum.bean.PostTab;

import java.util.List;

/**
 * 论坛头部的帖子栏目（如工单贴），带未读数 tv_num（"0" 时隐藏）
 */
public class PostTabAdapter extends BaseAdapter {
    private List<PostTab.MessageBean> mData;
    private LayoutInflater mInflater;

    public PostTabAdapter(Context mContext, List<PostTab.MessageBean> mData) {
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
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only inflates when no recycled view is offered; every field is reset below, visibility
        // included, so a hidden badge from an old row does not carry over.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_posttab, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(mData.get(i).getName());
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        tv_num.setText(mData.get(i).getNum());
        // Only the exact string "0" hides the badge; a null count, "00" or " 0" leaves it visible.
        tv_num.setVisibility("0".equals(mData.get(i).getNum()) ? View.GONE : View.VISIBLE);
        return view;
    }
}
