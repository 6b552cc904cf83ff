/*
 * Binds door-opening records to rows exactly as CustomAdapter does, but leaves grouping to
 * StickyListHeadersListView. Each item's header id is the hash of its day title, so consecutive
 * items with equal titles share one header, which getHeaderView fills with that title. The list
 * passed in is kept by reference, so entries the caller adds appear after notifyDataSetChanged.
 */
package com.cn.telsatro.openmydoor.notification.open;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MyAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private List<OpenNotificationActivity.ItemEntity> items;
    private LayoutInflater inflater;

    public MyAdapter(Context context,List<OpenNotificationActivity.ItemEntity> data) {
        inflater = LayoutInflater.from(context);
        this.items = data;
    }

    public int getCount() {
        // There is no null guard; the list given to the constructor must not be null.
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // 填充布局
            convertView = inflater.inflate(R.layout.item_openmsg, null);
            holder.xiaoquname = (TextView) convertView.findViewById(R.id.tv_open_xiaoquname);
            holder.opendoor_time = (TextView) convertView.findViewById(R.id.tv_open_opendoor_time);
            holder.guanxi = (TextView) convertView.findViewById(R.id.tv_open_type);
            holder.telephone = (TextView) convertView.findViewById(R.id.tv_open_telephone);
            holder.doorname = (TextView) convertView.findViewById(R.id.tv_open_doorname);
            holder.state = (TextView) convertView.findViewById(R.id.tv_open_state);
            holder.visitorname = (TextView) convertView.findViewById(R.id.tv_open_visitorname);

            // 作为view对象的标签
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OpenNotificationActivity.ItemEntity itemEntity = (OpenNotificationActivity.ItemEntity) getItem(position);
        holder.xiaoquname.setText("开启" +itemEntity.getContent().getXiaoquname());
        holder.opendoor_time.setText(itemEntity.getContent().getOpendoor_time());
        holder.guanxi.setText("您的" + itemEntity.getContent().getGuanxi()+":");
        holder.telephone.setText("(" + itemEntity.getContent().getTelephone()+")");
        holder.doorname.setText(itemEntity.getContent().getDoorname());
        // Only states "1" and "2" set the label; other values keep what the recycled row showed
        // before.
        if(itemEntity.getContent().getState().equals("1")){
            holder.state.setText("(成功)");
            holder.state.setTextColor(Color.parseColor("#00b47f"));
        }else if(itemEntity.getContent().getState().equals("2")){
            holder.state.setText("(失败)");
            holder.state.setTextColor(Color.parseColor("#f64e00"));
        }
        holder.visitorname.setText(itemEntity.getContent().getVisitorname());

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            // The header is inflated against the parent but not attached, and it is recycled
            // through HeaderViewHolder like the rows.
            convertView = inflater.inflate(R.layout.listview_item_header, parent, false);
            holder.day = (TextView) convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        //set header text as the day title
        String headerText = "" + items.get(position).getTitle();

        holder.day.setText(headerText);
        return convertView;
    }

    /**
     * Equal titles give equal ids, which is what makes adjacent rows share a header. A null title
     * throws here.
     */
    @Override
    public long getHeaderId(int position) {
        //headers are grouped by the whole day title
        return items.get(position).getTitle().hashCode();
    }

    class HeaderViewHolder {
        TextView day;
    }

    /**
     * Remember that these views are reused as needed.
     */
    private class ViewHolder {
        TextView xiaoquname;
        TextView opendoor_time;
        TextView day;
        TextView guanxi;
        TextView telephone;
        TextView doorname;
        TextView state;
        TextView visitorname;
    }
}
