/*
 * Fills the right pane of the linkage widget with the communities of the selected city, using one
 * list_item_content row for each. getViewHolder and bindView create a holder, look up its two
 * TextViews and set their text sizes. bindData then writes the community name for a position and
 * shows or hides the status label from its is_open value. The list is replaced through setList
 * when another city is chosen on the left.
 */
package com.cn.telsatro.openmydoor.visitors.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.visitors.bean.City;
import com.cn.telsatro.openmydoor.visitors.utils.ViewUtil;
import com.cn.telsatro.openmydoor.visitors.viewholder.RightListViewHolder;

import java.util.List;

import me.zhouzhuo.zzsecondarylinkage.adapter.RightMenuBaseListAdapter;

public class RightContentListAdapter extends RightMenuBaseListAdapter<RightListViewHolder, City.CityBean.XiaoquBean> {
    public RightContentListAdapter(Context mContext, List<City.CityBean.XiaoquBean> data) {
        super(mContext, data);
    }

    @Override
    public RightListViewHolder getViewHolder() {
        return new RightListViewHolder();
    }

    @Override
    public void bindView(RightListViewHolder holder, View view) {
        ViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.root));
        holder.tv_xiaoquname = (TextView) view.findViewById(R.id.tv_xiaoquname);
        holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
        // Sizes are fixed here per view, not per position, so bindData only has to change text and
        // visibility.
        holder.tv_xiaoquname.setTextSize(18);
        holder.tv_type.setTextSize(16);
    }

    @Override
    public void bindData(RightListViewHolder holder, int position) {
        holder.tv_xiaoquname.setText(getItem(position).getXiaoquname());
        // is_open "1" hides the status label and any other non-null value shows it; a null leaves
        // the label as the view last displayed it.
        if (getItem(position).getIs_open() != null){
            if (getItem(position).getIs_open().equals("1")){
                holder.tv_type.setVisibility(View.GONE);
            } else {
                holder.tv_type.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_content;
    }
}
