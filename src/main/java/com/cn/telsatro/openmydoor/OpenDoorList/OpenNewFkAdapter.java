/*
 * Binds OpenActivity's relatives-record rows to a sticky-header list view, in the same way as
 * OpenNewAdapter but with a different row layout and two more fields: the relative's name and
 * phone number. The adapter holds the activity's fklist by reference, so appends and clears show
 * after notifyDataSetChanged. getView fills recycled rows through a cached holder, and
 * getHeaderView with getHeaderId groups rows under their month title.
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

public class OpenNewFkAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater inflater;
    private List<OpenActivity.FkItemEntity> items;


    public OpenNewFkAdapter(Context context, List<OpenActivity.FkItemEntity> data) {
        inflater = LayoutInflater.from(context);
        // Not copied; fklist in the activity is this same object.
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
        // Position-based ids, not stable across inserts or clears.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A row is inflated only when none is recycled; all eight child views are looked up
            // once and cached in the tag.
            convertView = inflater.inflate(R.layout.item_open, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView)convertView.findViewById(R.id.fk_jl_img);
            viewHolder.tv_jl_date = (TextView) convertView.findViewById(R.id.tv_jl_date);
            viewHolder.tv_jl_dy = (TextView) convertView.findViewById(R.id.tv_jl_dy);
            viewHolder.tv_jl_status = (TextView) convertView.findViewById(R.id.tv_jl_status);
            viewHolder.tv_jl_time = (TextView) convertView.findViewById(R.id.tv_jl_time);
            viewHolder.tv_jl_xiaoqu = (TextView) convertView.findViewById(R.id.tv_jl_xiaoqu);
            viewHolder.tv_jl_name = (TextView) convertView.findViewById(R.id.tv_jl_name);
            viewHolder.tv_jl_phoneno = (TextView) convertView.findViewById(R.id.tv_jl_phone);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

         OpenActivity.FkItemEntity  itemEntity = (OpenActivity.FkItemEntity) getItem(position);
        // Any state other than "1" is shown as a failed opening.
        if (itemEntity.getContent().getState().equals("1")) {  //成功为1
            viewHolder.img.setImageResource(R.drawable.kaimenjilu_chenggong);
            viewHolder.tv_jl_status.setText("成功");
            viewHolder.tv_jl_status.setTextColor(Color.parseColor("#00b47f"));
        } else {
            viewHolder.img.setImageResource(R.drawable.kaimenjilu_shibai);
            viewHolder.tv_jl_status.setText("(失败)");
            viewHolder.tv_jl_status.setTextColor(Color.parseColor("#f64e00"));
        }
        // The phone number and door name are wrapped in parentheses; the visitor name is shown as
        // it is.
        viewHolder.tv_jl_phoneno.setText("("+itemEntity.getContent().getPhoneno()+")");
        viewHolder.tv_jl_xiaoqu.setText(itemEntity.getContent().getXiaoquname());
        viewHolder.tv_jl_dy.setText("("+itemEntity.getContent().getDoorname()+")");
        viewHolder.tv_jl_name.setText(itemEntity.getContent().getVisitorname());
        // The text before the first space of opentime is the date and the text after it the time;
        // a value without a space makes index 1 out of range.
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

        // String concatenation shows a null title as "null" rather than throwing.
        String headerText = "" + items.get(position).getTitle();
        holder.day.setText(headerText);

        return convertView;
    }

    /**
     * Rows with equal titles get equal ids and so share a header; the activity adds rows one month
     * at a time, which keeps those rows next to each other.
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
        TextView tv_jl_phoneno;  //电话
        TextView tv_jl_name;  //姓名
        TextView tv_jl_xiaoqu;  //小区名
        TextView tv_jl_dy;  //单元
        TextView tv_jl_status;  //开门结果
        TextView tv_jl_date;  //日期
        TextView tv_jl_time;  //时间
    }
}
