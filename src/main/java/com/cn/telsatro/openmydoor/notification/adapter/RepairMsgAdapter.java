/*
 * Feeds a ListView of repair messages, each row showing title, time and content, an inner list of
 * that message's key/value items, and a detail link. Every time a row is bound, it sizes the inner
 * list to fit all its items and gives it a new ItemAdapter. It also sets a click listener that
 * opens WebViewActivity with a detail-page address built from stored ids and the row's repair id.
 */
package com.cn.telsatro.openmydoor.notification.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.notification.WebViewActivity;
import com.cn.telsatro.openmydoor.notification.entity.RepairMsg;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.util.List;

public class RepairMsgAdapter extends BaseAdapter {
    private List<RepairMsg.DataBean> mData;
    private Context mContext;
    private LayoutInflater mInflater;

    public RepairMsgAdapter(List<RepairMsg.DataBean> data, Context mContext) {
        this.mData = data;
        this.mContext = mContext;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final viewHolder holder;
        // A recycled row's holder comes back from its tag; a fresh row is inflated and its five
        // child views are looked up once.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_repair_msg, viewGroup, false);
            holder = new viewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            holder.listView = (ListView) view.findViewById(R.id.listView);
            holder.tv_detail = (TextView) view.findViewById(R.id.tv_detail);
            view.setTag(holder);
        } else {
            holder = (viewHolder) view.getTag();
        }
        holder.tv_title.setText(mData.get(i).getTitle());
        holder.tv_time.setText(mData.get(i).getTime());
        holder.tv_content.setText(mData.get(i).getContent());
        // inner list height: 40dp per row plus divider
        int sum = 0;
        // The inner list gets a fixed height of one row plus one divider per item, so it shows
        // every item without scrolling. For example, 3 items, with Dp2Px(mContext, 40) returning p
        // and a divider height d, give 3p + 3d, and 0 items give a height of 0.
        for (int j = 0; j < mData.get(i).getItem().size(); j++) {
            sum = sum + PhoneUtil.Dp2Px(mContext, 40) + holder.listView.getDividerHeight();
        }
        ViewGroup.LayoutParams params = holder.listView.getLayoutParams();
        params.height = sum;
        holder.listView.setLayoutParams(params);
        // A new ItemAdapter is set on every bind because a recycled row may have shown another
        // message's items.
        ItemAdapter adapter = new ItemAdapter(mData.get(i).getItem(), mContext);
        holder.listView.setAdapter(adapter);
        holder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // The captured index i is final, so each listener reads the repair id of the row
                // it was bound for. Stored user and community ids use "" as the SPUtil.get
                // fallback. The assembled address passes through HttpManager.server and becomes
                // the "url" extra that WebViewActivity loads.
                intent.putExtra("url", HttpManager.server("http://repair.example/h5-web/repair/repairDetail?userId=" + SPUtil.get(mContext, "userId", "") + "&communityId=" + SPUtil.get(mContext, "communityId", "") + "&repairId=" + mData.get(i).getRepairId() + "&systemType=1"));
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    class viewHolder {
        TextView tv_title;
        TextView tv_time;
        TextView tv_content;
        ListView listView;
        TextView tv_detail;
    }
}
