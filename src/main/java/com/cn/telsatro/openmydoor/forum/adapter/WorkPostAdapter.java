/*
 * Binds work-order posts to item_workpost rows. Author, title, subtitle, time, message and like
 * count are shown as text, with a status label from the state code and a like drawable from
 * zantype. When a post has images, a NineGridlayout gets a new NineAdapter built over their URLs.
 * Tapping an image opens ImageViewPagerActivity with the full URL array and the tapped index.
 */
package com.cn.telsatro.openmydoor.forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.forum.ImageViewPagerActivity;
import com.cn.telsatro.openmydoor.forum.bean.WorkPost;
import com.cn.telsatro.openmydoor.ninegridview.Image;
import com.cn.telsatro.openmydoor.ninegridview.NineAdapter;
import com.cn.telsatro.openmydoor.ninegridview.NineGridlayout;

import java.util.ArrayList;
import java.util.List;

public class WorkPostAdapter extends BaseAdapter {

    private static final String TAG = "ForumAdapter";

    private Context mContext;
    private List<WorkPost.PostlistBean> mData;
    private LayoutInflater mInflater;
    /**
     * Replaced on every bind that has images, so these two fields describe only the most recently
     * bound row with images.
     */
    private List<Image> datalist;
    private NineAdapter adapter;
    private String xiaoquid;

    public String getXiaoquid() {
        return xiaoquid;
    }

    public void setXiaoquid(String xiaoquid) {
        this.xiaoquid = xiaoquid;
    }

    public WorkPostAdapter(Context mContext, List<WorkPost.PostlistBean> mData) {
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // A null convertView is inflated and its views are cached in a ViewHolder tag. Recycled
        // rows reuse that holder.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_workpost, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.dianzan = view.findViewById(R.id.dianzan);
            viewHolder.nineGridlayout = view.findViewById(R.id.iv_ngrid_layout);
            viewHolder.tv_name = view.findViewById(R.id.tv_name);
            viewHolder.tv_title = view.findViewById(R.id.tv_title);
            viewHolder.tv_subTitle = view.findViewById(R.id.tv_subTitle);
            viewHolder.tv_time = view.findViewById(R.id.tv_time);
            viewHolder.tv_liuyan = view.findViewById(R.id.tv_liuyan);
            viewHolder.tv_zan = view.findViewById(R.id.tv_zan);
            viewHolder.tv_status_chuli=view.findViewById(R.id.tv_status_chuli);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.tv_name.setText(mData.get(position).getName());
        viewHolder.tv_title.setText(mData.get(position).getTitle());
        viewHolder.tv_subTitle.setText(mData.get(position).getSubTitle());
        viewHolder.tv_time.setText(mData.get(position).getTime());
        viewHolder.tv_liuyan.setText(mData.get(position).getLiuyan());
        viewHolder.tv_zan.setText(mData.get(position).getZan());

        // "3" shows 已完成 and "2" shows 调度中. Any other state shows 已受理. A null state throws.
        if(mData.get(position).getState().equals("3")){
            viewHolder.tv_status_chuli.setText("已完成");
        }else if(mData.get(position).getState().equals("2")){
            viewHolder.tv_status_chuli.setText("调度中");
        }else {
            viewHolder.tv_status_chuli.setText("已受理");
        }

        //设置点赞
        if (mData.get(position).getZantype().equals("false")) {
            viewHolder.dianzan.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.dianzan_no));
        } else {
            viewHolder.dianzan.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.dianzan_yes));
        }

        // An empty image list hides the grid. Otherwise the grid is shown and given a new adapter,
        // so a recycled row does not keep images from the previous post.
        if (mData.get(position).getImageArr().size() > 0) {
            viewHolder.nineGridlayout.setVisibility(View.VISIBLE);
            // strings holds the URLs in list order for the pager, and datalist wraps the same URLs
            // as Image objects for the grid. Three images give a 3-element array and a 3-element
            // list.
            final String[] strings = new String[mData.get(position).getImageArr().size()];
            for (int i = 0; i < mData.get(position).getImageArr().size(); i++) {
                strings[i] = mData.get(position).getImageArr().get(i).getImageurl();
            }
            datalist = new ArrayList<>();
            for (int i = 0; i < mData.get(position).getImageArr().size(); i++) {
                datalist.add(new Image(mData.get(position).getImageArr().get(i).getImageurl()));
            }
            adapter = new NineAdapter(mContext, datalist);
            viewHolder.nineGridlayout.setAdapter(adapter);
            // The callback's position parameter hides the row position, and it is the value passed
            // as "index". strings is final, so the listener keeps this row's URLs.
            viewHolder.nineGridlayout.setOnItemClickListerner(new NineGridlayout.OnItemClickListerner() {
                @Override
                public void onItemClick(View v, int position) {
                    // The pager receives the URL array in a Bundle under "StringArray", and the
                    // index as a separate "index" extra.
                    Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("StringArray", strings);
                    intent.putExtras(bundle);
                    intent.putExtra("index", position);
                    mContext.startActivity(intent);
                }
            });
        } else {
            viewHolder.nineGridlayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Caches the row's child views. It is stored as the row view's tag.
     */
    class ViewHolder {
        ImageView img_forum;
        TextView tv_name;
        TextView tv_title;
        TextView tv_subTitle;
        TextView tv_time;
        TextView tv_liuyan;
        TextView tv_zan;
        ToggleButton dianzan;
        NineGridlayout nineGridlayout;
        TextView tv_status_chuli;
    }
}
