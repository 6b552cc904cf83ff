/*
 * Binds OpenActivity's own-record rows to a sticky-header list view. The adapter keeps the
 * activity's list itself, so rows the activity appends or clears appear after
 * notifyDataSetChanged. getView fills a recycled row through a cached holder, and getHeaderView
 * shows each row's month title, with rows of equal titles grouped by getHeaderId.
 */
package com.cn.telsatro.openmydoor.OpenDoorList;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class OpenNewAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater inflater;
    private List<OpenActivity.ItemEntity> items;


    public OpenNewAdapter(Context context, List<OpenActivity.ItemEntity> data) {
        inflater = LayoutInflater.from(context);
        // Stored by reference, not copied; the activity changes this same list.
        items = data;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A new row is inflated only when none is recycled; its child views are looked up once
            // and kept in the tag for reuse.
            convertView = inflater.inflate(R.layout.item_fk_open, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView)convertView.findViewById(R.id.fk_img);
            viewHolder.tv_jl_date = (TextView) convertView.findViewById(R.id.tv_fk_date);
            viewHolder.tv_jl_dy = (TextView) convertView.findViewById(R.id.fk_danyuan);
            viewHolder.tv_jl_status = (TextView) convertView.findViewById(R.id.tv_fk_status);
            viewHolder.tv_jl_time = (TextView) convertView.findViewById(R.id.tv_fk_time);
            viewHolder.tv_jl_xiaoqu = (TextView) convertView.findViewById(R.id.fk_xiaoquname);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

         OpenActivity.ItemEntity  itemEntity = (OpenActivity.ItemEntity) getItem(position);
        // State "1" means the door opened; every other value shows the failure icon, text and
        // color.
        if (itemEntity.getContent().getState().equals("1")) {  //成功为1
            viewHolder.img.setImageResource(R.drawable.kaimenjilu_chenggong);
            viewHolder.tv_jl_status.setText("成功");
            viewHolder.tv_jl_status.setTextColor(Color.parseColor("#00b47f"));
        } else {
            viewHolder.img.setImageResource(R.drawable.kaimenjilu_shibai);
            viewHolder.tv_jl_status.setText("(失败)");
            viewHolder.tv_jl_status.setTextColor(Color.parseColor("#f64e00"));
        }
        viewHolder.tv_jl_xiaoqu.setText(itemEntity.getContent().getXiaoquname());
        viewHolder.tv_jl_dy.setText("(" + itemEntity.getContent().getDoorname()+")");
        // opentime is split at spaces: the part before the first space is the date and the part
        // after it the time, so the value must contain a space or index 1 is out of range.
        viewHolder.tv_jl_date.setText(itemEntity.getContent().getOpentime().split(" ")[0]);
        viewHolder.tv_jl_time.setText(itemEntity.getContent().getOpentime().split(" ")[1]);


        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.listview_item_header, parent, false);
            holder.day = (TextView) convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // Prefixing "" turns a null title into the text "null" instead of failing.
        String headerText = "" + items.get(position).getTitle();
        holder.day.setText(headerText);

        return convertView;
    }

    /**
     * Equal title strings give equal ids, so consecutive rows from one month share a header; the
     * activity adds rows month by month, which keeps each month's rows together.
     */
    @Override
    public long getHeaderId(int position) {
        //items with the same month title share one header
        return items.get(position).getTitle().hashCode();
    }


    class HeaderViewHolder {
        TextView day;
    }

    private class ViewHolder {
        ImageView img;  //图标
        TextView tv_jl_xiaoqu;  //小区名
        TextView tv_jl_dy;  //单元
        TextView tv_jl_status;  //开门结果
        TextView tv_jl_date;  //日期
        TextView tv_jl_time;  //时间
    }
}
