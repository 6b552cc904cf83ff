/*
 * Turns each of the user's work orders into an item_work row, mapping the string state code to a
 * label and copying title, subtitle and time.
 */
package com.cn.telsatro.openmydoor.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.forum.bean.MyWorkPost;

import java.util.List;

/**
 * 我的工单列表：状态（同 WorkPostAdapter）、标题、内容、时间
 */
public class WorkAdapter extends BaseAdapter {
    private List<MyWorkPost.PostlistBean> mData;
    private LayoutInflater mInflater;

    public WorkAdapter(Context mContext, List<MyWorkPost.PostlistBean> mData) {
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
        if (view == null) {
            // Reused rows skip inflation; each of the four texts is set again, so no label lingers
            // from an earlier state.
            view = mInflater.inflate(R.layout.item_work, viewGroup, false);
        }
        // State "3" shows 已完成 and "2" 调度中; anything else, including null or an unknown code, falls
        // through to 已受理, since the constant-first equals accepts null.
        String state = mData.get(i).getState();
        ((TextView) view.findViewById(R.id.tv_status)).setText("3".equals(state) ? "已完成" : "2".equals(state) ? "调度中" : "已受理");
        ((TextView) view.findViewById(R.id.tv_title)).setText(mData.get(i).getTitle());
        ((TextView) view.findViewById(R.id.tv_subTitle)).setText(mData.get(i).getSubTitle());
        ((TextView) view.findViewById(R.id.tv_time)).setText(mData.get(i).getTime());
        return view;
    }
}
