/*
 * Feeds a ListView with rows built from a list of system messages; each row shows the subtitle,
 * the title, a formatted time and an image loaded by Glide. The adapter keeps the list it is given
 * rather than a copy. The caller can therefore append to that list and call notifyDataSetChanged
 * to show the new rows.
 */
package com.cn.telsatro.openmydoor.notification.system;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.util.DateUtil;

import java.util.List;

public class SysNotificationAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<SysNotification.SysmsglistBean> items;

    public SysNotificationAdapter(Context mContext,List<SysNotification.SysmsglistBean> items){
        this.mContext=mContext;
        this.items=items;
        layoutInflater=LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. The holder stored as the view's
        // tag saves repeated findViewById calls when a row is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_sysmsg, viewGroup, false);
            holder.tv_subtitle = (TextView)view.findViewById(R.id.tv_subtitle);
            holder.tv_sys_title = (TextView)view.findViewById(R.id.tv_sys_title);
            holder.tv_sys_time=(TextView)view.findViewById(R.id.tv_sys_time);
            holder.img_url=(ImageView)view.findViewById(R.id.img_url);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SysNotification.SysmsglistBean sysmsglistBean=items.get(i);
        holder.tv_subtitle.setText(sysmsglistBean.getSubtitle());

        // getTime must hold a date and a time separated by a space. The part before the space goes
        // through DateUtil.StrToStr, and the part after it is shown unchanged.
        String date=sysmsglistBean.getTime().split(" ")[0];
        String time=sysmsglistBean.getTime().split(" ")[1];
        holder.tv_sys_time.setText(DateUtil.StrToStr(date)+" "+time);

        holder.tv_sys_title.setText(sysmsglistBean.getTitle());
        // Glide.with(mContext) ties the image request to the context that was passed to the
        // constructor.
        Glide.with(mContext).load(sysmsglistBean.getImage_url()).into(holder.img_url);
        return view;
    }

    class ViewHolder {
        TextView tv_subtitle;
        TextView tv_sys_title;
        TextView tv_sys_time;
        ImageView img_url;

    }

}
