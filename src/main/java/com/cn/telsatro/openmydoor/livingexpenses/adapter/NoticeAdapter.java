/*
 * Binds a list of Notice.PaylistBean entries to rows inflated from item_notice, caching each row's
 * child views in a holder stored as the row's tag. The status given to the constructor applies to
 * every row alike: 1 hides the paid image and shows one action label, and any other value shows
 * the image and the other label. Each getView call then copies the entry's fields into the cached
 * views.
 */
package com.cn.telsatro.openmydoor.livingexpenses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.livingexpenses.bean.Notice;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
    private List<Notice.PaylistBean> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Fixed for the adapter's lifetime; only the value 1 is tested, and every other value is
     * treated the same way.
     */
    private int status;

    public NoticeAdapter(List<Notice.PaylistBean> data, Context context, int staus) {
        mData = data;
        mContext = context;
        this.status = staus;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so the row count follows whatever the caller's list holds
        // when the view asks.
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_notice, parent, false);
            viewHolder = new viewHolder();
            viewHolder.xiaoquname = (TextView) convertView.findViewById(R.id.xiaoquname);
            viewHolder.remark = (TextView) convertView.findViewById(R.id.remark);
            viewHolder.sendtime = (TextView) convertView.findViewById(R.id.sendtime);
            viewHolder.monney = (TextView) convertView.findViewById(R.id.monney);
            viewHolder.roomname = (TextView) convertView.findViewById(R.id.roomname);
            viewHolder.timequantum = (TextView) convertView.findViewById(R.id.timequantum);
            viewHolder.chargetype = (TextView) convertView.findViewById(R.id.chargetype);
            viewHolder.img_paid = (ImageView) convertView.findViewById(R.id.img_paid);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);

            // Storing the holder as the tag lets a recycled row skip the findViewById lookups and
            // take the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (viewHolder) convertView.getTag();
        }

        if (status == 1) {
            viewHolder.img_paid.setVisibility(View.GONE);
            viewHolder.tv_type.setText("立即缴费");
        } else {
            viewHolder.img_paid.setVisibility(View.VISIBLE);
            viewHolder.tv_type.setText("查看详情");
        }
        viewHolder.xiaoquname.setText(mData.get(position).getXiaoquname());
        // The remark must be non-null because equals is called on it; an entry whose remark is the
        // four-letter text "null" shows an empty remark instead.
        if (mData.get(position).getRemark().equals("null")) {
            viewHolder.remark.setText("");
        } else {
            viewHolder.remark.setText(mData.get(position).getRemark());
        }
        viewHolder.sendtime.setText(mData.get(position).getSendtime());
        // The amount is appended as the getter returns it, with no formatting, so a value of 120.5
        // shows as ¥120.5.
        viewHolder.monney.setText("¥" + mData.get(position).getMonney());
        viewHolder.roomname.setText(mData.get(position).getRoomname());
        viewHolder.timequantum.setText(mData.get(position).getTimequantum());
        viewHolder.chargetype.setText(mData.get(position).getChargetype());

        return convertView;
    }

    class viewHolder {
        TextView xiaoquname, remark, sendtime, monney, roomname, timequantum, chargetype, tv_type;
        ImageView img_paid;
    }
}
