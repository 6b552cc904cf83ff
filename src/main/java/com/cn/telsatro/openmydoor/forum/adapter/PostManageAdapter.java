/*
 * Shows a list of forum entries in item_postmanage rows. Each row gets a title and an icon chosen
 * by the entry's type code, plus an optional count badge. Only the last row shows the second
 * divider view, so the list ends with a different separator from the one between rows.
 */
package com.cn.telsatro.openmydoor.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.forum.bean.PostManage;

import java.util.List;

public class PostManageAdapter extends BaseAdapter {

    private Context mContext;
    private List<PostManage.ListBean> mData;
    private LayoutInflater mInflater;

    public PostManageAdapter(Context mContext, List<PostManage.ListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row caches its views in a ViewHolder tag. Recycled rows reuse it.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_postmanage, viewGroup, false);
            holder = new ViewHolder();
            holder.img_icon = view.findViewById(R.id.img_icon);
            holder.tv_title = view.findViewById(R.id.tv_title);
            holder.tv_status = view.findViewById(R.id.tv_status);
            holder.viewLine = view.findViewById(R.id.view_line);
            holder.viewLine2 = view.findViewById(R.id.view_line2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // A num of "0" hides the badge. Any other string, such as "3", is shown as it is.
        if (mData.get(i).getNum().equals("0")) {
            holder.tv_status.setVisibility(View.GONE);
        } else {
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_status.setText(mData.get(i).getNum());
        }

        // Compares the position with the last index. In a list of 4 rows, only position 3 shows
        // viewLine2 and hides viewLine.
        if (mData.size() - 1 == i) {
            holder.viewLine2.setVisibility(View.VISIBLE);
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine2.setVisibility(View.GONE);
            holder.viewLine.setVisibility(View.VISIBLE);
        }


        // Types "1" to "6" each pick one string resource and one drawable. There is no default
        // branch, so any other type sets neither, and the row keeps what its inflated or recycled
        // view already held. A null type throws NullPointerException in the switch.
        switch (mData.get(i).getType()) {
            case "1":
                holder.tv_title.setText(mContext.getString(R.string.mycomment));
                holder.img_icon.setImageResource(R.drawable.comments);
                break;
            case "2":
                holder.tv_title.setText(mContext.getString(R.string.mycollection));
                holder.img_icon.setImageResource(R.drawable.collection);
                break;
            case "3":
                holder.tv_title.setText(mContext.getString(R.string.myzan));
                holder.img_icon.setImageResource(R.drawable.wodezan);
                break;
            case "4":
                holder.tv_title.setText(mContext.getString(R.string.mypost));
                holder.img_icon.setImageResource(R.drawable.post);
                break;
            case "5":
                holder.tv_title.setText(mContext.getString(R.string.mywork));
                holder.img_icon.setImageResource(R.drawable.work_order);
                break;
            case "6":
                holder.tv_title.setText(mContext.getString(R.string.chuliwork));
                holder.img_icon.setImageResource(R.drawable.chuli_gongdan);
                break;
        }

        return view;
    }


    /**
     * Caches the row's child views. It is stored as the row view's tag.
     */
    class ViewHolder {
        TextView tv_status;
        TextView tv_title;
        ImageView img_icon;
        View viewLine, viewLine2;
    }
}
