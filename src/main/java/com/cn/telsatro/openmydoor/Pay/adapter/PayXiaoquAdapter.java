/*
 * Feeds community rows to a ListView, drawing one PayChoiceListItemView per row labelled with the
 * community name. The list is kept by reference and not copied, so changes made to it show up
 * after the adapter is notified. It accepts lists of any vip.XiaoquBean subtype, including the row
 * classes of PayXiaoqu and OtherXiaoqu.
 */
package com.cn.telsatro.openmydoor.Pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cn.telsatro.openmydoor.Pay.PayChoiceListItemView;
import com.cn.telsatro.openmydoor.Pay.bean.vip;

import java.util.List;

/**
 * Communities to pay for, one checkable row each, for a single-choice ListView.
 */
public class PayXiaoquAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The wildcard lets a List of a subclass be passed in directly, with no copy into a
     * List<vip.XiaoquBean>.
     */
    private List<? extends vip.XiaoquBean> data;

    public PayXiaoquAdapter(Context context, List<? extends vip.XiaoquBean> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are never asked for a position.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused by casting, which holds because only PayChoiceListItemView
        // rows are created here.
        PayChoiceListItemView item = convertView == null ? new PayChoiceListItemView(mContext, null) : (PayChoiceListItemView) convertView;
        item.setName(data.get(position).getXiaoquname());
        return item;
    }
}
