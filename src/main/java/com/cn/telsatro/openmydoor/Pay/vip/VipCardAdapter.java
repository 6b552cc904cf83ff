/*
 * Renders vip.PaycardsBean entries as rows in VipCardActivity's list. The adapter keeps the list
 * reference it is given, so the count and the rows follow that list's current contents. getView
 * inflates item_vipcard only when no recycled row exists. It caches the four text views in a
 * ViewHolder stored as the row's tag and fills them from the bean at the position.
 */
package com.cn.telsatro.openmydoor.Pay.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Pay.bean.vip;
import com.cn.telsatro.openmydoor.R;

import java.util.List;

public class VipCardAdapter extends BaseAdapter {

    private List<vip.PaycardsBean> data;
    private LayoutInflater mInflater;
    private Context mContext;

    public VipCardAdapter(List<vip.PaycardsBean> data, Context context) {
        this.data=data;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       ViewHolder  mViewHolder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are looked up once; recycled rows reuse the holder from their tag.
        if (convertView==null){
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_vipcard, parent, false);
            mViewHolder.paycardEtime = (TextView) convertView.findViewById(R.id.paycard_etime);
            mViewHolder.paycardName = (TextView) convertView.findViewById(R.id.paycardName);
            mViewHolder.paycardXiaoqu = (TextView) convertView.findViewById(R.id.paycardXiaoqu);
            mViewHolder.paycardStime = (TextView) convertView.findViewById(R.id.paycardStime);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // All four texts are set on every call, new or recycled, so a reused row never keeps the
        // previous card's values.
        mViewHolder.paycardName.setText("您好，"+data.get(position).getUsername()+"!");
        mViewHolder.paycardXiaoqu.setText("你已经开通"+data.get(position).getXiaoquname()+"会员");
        // The start time gets a trailing dash so it reads as a range together with the end time in
        // the next view.
        mViewHolder.paycardStime.setText(data.get(position).getStime()+"-");
        mViewHolder.paycardEtime.setText(data.get(position).getEtime());
        return convertView;

    }
    class ViewHolder {
        TextView paycardEtime;
        TextView paycardName;
        TextView paycardXiaoqu;
        TextView paycardStime;

    }
}
