/*
 * Adapts a list of cities for the left menu of the linked two-level list, showing each city's
 * name. The overrides are hooks for the library base class: they create a holder, cache the row's
 * text view, fill it, and name the row layout and indicator view.
 */
package com.cn.telsatro.openmydoor.visitors.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.visitors.bean.City;
import com.cn.telsatro.openmydoor.visitors.viewholder.LeftListViewHolder;

import java.util.List;

import me.zhouzhuo.zzsecondarylinkage.adapter.LeftMenuBaseListAdapter;

/**
 * 左侧城市列表
 */
public class LeftMenuListAdapter extends LeftMenuBaseListAdapter<LeftListViewHolder, City.CityBean> {
    public LeftMenuListAdapter(Context mContext, List<City.CityBean> data) {
        super(mContext, data);
    }

    @Override
    public LeftListViewHolder getViewHolder() {
        return new LeftListViewHolder();
    }

    @Override
    public void bindView(LeftListViewHolder holder, View view) {
        // Caches the name view once per row view so bindData need not search for it again.
        holder.tvCityName = (TextView) view.findViewById(R.id.tv_menu);
    }

    @Override
    public void bindData(LeftListViewHolder holder, int position) {
        // getItem(position) must return a CityBean with a name; a null name shows empty text.
        holder.tvCityName.setText(getItem(position).getCityname());
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_menu;
    }

    @Override
    public int getIndicatorResId() {
        return R.id.menu_indicator;
    }
}
