/*
 * Binds a list of NoticeMsg.PaylistBean entries to rows inflated from item_notice_msg, reusing
 * recycled rows through a holder kept in each row's tag. For each position, getView copies the
 * amount, send time, room and time range straight from the entry, and places getXiaoquname's value
 * inside a fixed sentence.
 */
package com.cn.telsatro.openmydoor.livingexpenses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.livingexpenses.bean.NoticeMsg;

import java.util.List;

public class NoticeMsgAdapter extends BaseAdapter {
    private List<NoticeMsg.PaylistBean> mData;
    private Context mContext;
    private LayoutInflater mInflater;

    public NoticeMsgAdapter(List<NoticeMsg.PaylistBean> data, Context context) {
        mData = data;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder viewHolder = null;
        // A new row is inflated only when no recycled one is offered; its five text views are
        // looked up once and cached.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_notice_msg, parent, false);
            viewHolder = new viewHolder();
            viewHolder.monney = (TextView) convertView.findViewById(R.id.tv_monney);
            viewHolder.xiaoquname = (TextView) convertView.findViewById(R.id.tv_xiaoquname);
            viewHolder.sendtime = (TextView) convertView.findViewById(R.id.notice_msg_time);
            viewHolder.roomname = (TextView) convertView.findViewById(R.id.tv_roomname);
            viewHolder.timequantum = (TextView) convertView.findViewById(R.id.tv_timequantum);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (viewHolder) convertView.getTag();
        }

        // Unlike NoticeAdapter, this shows the amount without a currency sign and checks no field
        // for the text "null".
        viewHolder.monney.setText(mData.get(position).getMonney());

        // The value sits between a fixed prefix and suffix, so a null value appears as the text
        // "null" inside the sentence.
        viewHolder.xiaoquname.setText("尊敬的" + mData.get(position).getXiaoquname() + "用户，您的物业管理费账单出来啦！！");

        viewHolder.sendtime.setText(mData.get(position).getSendtime());
        viewHolder.roomname.setText(mData.get(position).getRoomname());
        viewHolder.timequantum.setText(mData.get(position).getTimequantum());

        return convertView;
    }

    class viewHolder {
        TextView monney, xiaoquname, sendtime, roomname, timequantum;
    }
}
