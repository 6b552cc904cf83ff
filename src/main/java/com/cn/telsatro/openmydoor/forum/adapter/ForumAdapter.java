/*
 * Binds forum posts to item_forum rows: text fields, pin and highlight badges, a like drawable
 * chosen from zantype, the poster's head image and a nine-cell image grid. When a post has images,
 * a new NineAdapter is built over their urls. Tapping a grid cell opens ImageViewPagerActivity
 * with all of that post's urls and the tapped position. Rows are recycled through a ViewHolder
 * kept as the view tag, so every per-item setting is reapplied on each bind.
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
import com.cn.telsatro.openmydoor.forum.HeadUtil;
import com.cn.telsatro.openmydoor.forum.ImageViewPagerActivity;
import com.cn.telsatro.openmydoor.forum.bean.Post;
import com.cn.telsatro.openmydoor.ninegridview.Image;
import com.cn.telsatro.openmydoor.ninegridview.NineAdapter;
import com.cn.telsatro.openmydoor.ninegridview.NineGridlayout;

import java.util.ArrayList;
import java.util.List;

public class ForumAdapter extends BaseAdapter {
    boolean isture = true;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Post.PostlistBean> mData;
    private static final String TAG = "ForumAdapter";
    /**
     * datalist and adapter are overwritten by each bind that has images, so they hold only the
     * grid data of the most recently bound row with images.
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

    /**
     * The list is kept by reference, and the row count follows its current size.
     */
    public ForumAdapter(Context mContext, List<Post.PostlistBean> mData) {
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

    /**
     * Inflates item_forum and looks up its views only when no recycled view is given.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder; //ViewHolder内部类
        if (view == null) {
            view = mInflater.inflate(R.layout.item_forum, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.dianzan = (ToggleButton) view.findViewById(R.id.dianzan);
            viewHolder.img_head = (ImageView) view.findViewById(R.id.img_head);
            viewHolder.nineGridlayout = (NineGridlayout) view.findViewById(R.id.iv_ngrid_layout);
            viewHolder.tv_jin = (TextView) view.findViewById(R.id.tv_jin);
            viewHolder.tv_zhiding = (TextView) view.findViewById(R.id.tv_zhiding);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_subTitle = (TextView) view.findViewById(R.id.tv_subTitle);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.tv_liuyan = (TextView) view.findViewById(R.id.tv_liuyan);
            viewHolder.tv_zan = (TextView) view.findViewById(R.id.tv_zan);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.tv_name.setText(mData.get(i).getName());
        viewHolder.tv_title.setText(mData.get(i).getTitle());
        viewHolder.tv_subTitle.setText(mData.get(i).getSubTitle());
        viewHolder.tv_time.setText(mData.get(i).getTime());
        viewHolder.tv_liuyan.setText(mData.get(i).getLiuyan());
        // A zhiding of "1" hides the tv_zhiding badge and any other value shows it; jin below
        // follows the same rule for tv_jin.
        if (mData.get(i).getZhiding().equals("1")) {
            viewHolder.tv_zhiding.setVisibility(View.GONE);
        } else {
            viewHolder.tv_zhiding.setVisibility(View.VISIBLE);
        }
        if (mData.get(i).getJin().equals("1")) {
            viewHolder.tv_jin.setVisibility(View.GONE);
        } else {
            viewHolder.tv_jin.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_zan.setText(mData.get(i).getZan());
        // Only the exact string "false" selects dianzan_no, and any other value, including "true",
        // gets dianzan_yes. Only the drawable changes here, not the ToggleButton's checked state.
        if (mData.get(i).getZantype().equals("false")) {
            finalViewHolder.dianzan.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.dianzan_no));
        }else {
            finalViewHolder.dianzan.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.dianzan_yes));

        }
        HeadUtil.setHeadImage(mData.get(i).getUserImage(), viewHolder.img_head);
        //九宫格设置图片
        if (mData.get(i).getImageArr().size() > 0) {
            viewHolder.nineGridlayout.setVisibility(View.VISIBLE);
            final String strings[] = new String[mData.get(i).getImageArr().size()];
            for (int b = 0; b < mData.get(i).getImageArr().size(); b++) {
                strings[b] = mData.get(i).getImageArr().get(b).getImageurl();
            }
            datalist = new ArrayList<>();
            for (int b = 0; b < mData.get(i).getImageArr().size(); b++) {
                datalist.add(new Image(mData.get(i).getImageArr().get(b).getImageurl()));
            }
            adapter = new NineAdapter(mContext, datalist);
            viewHolder.nineGridlayout.setAdapter(adapter);
            // The tapped position is passed as "index" and the url array as "StringArray", so the
            // pager can start at the tapped image.
            viewHolder.nineGridlayout.setOnItemClickListerner(new NineGridlayout.OnItemClickListerner() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("StringArray", strings);  //传入参数
                    intent.putExtras(bundle);
                    intent.putExtra("index", position);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Hidden when the post has no images, so a recycled row does not show a previous
            // post's grid.
            viewHolder.nineGridlayout.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Holds one row's views, and is created once per inflated row and stored as its tag.
     */
    class ViewHolder {
        //头像
        ImageView img_head;
        TextView tv_name, tv_zhiding, tv_jin, tv_title, tv_subTitle, tv_time, tv_liuyan, tv_zan;
        ToggleButton dianzan;
        //九宫格控件
        NineGridlayout nineGridlayout;
    }
}
