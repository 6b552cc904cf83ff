/*
 * Shows the user's own posts in item_mypost rows. Each row shows a date split into day, month and
 * year, plus two flag labels. The status passed to the constructor decides whether rows show a
 * delete icon. Tapping that icon calls deleteCell, which shrinks the row with collapse and, once
 * the animation ends, asks PostManager.deletepost to remove the post. mData changes only after
 * that request succeeds.
 */
package com.cn.telsatro.openmydoor.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.forum.PostManager;
import com.cn.telsatro.openmydoor.forum.bean.MyPost;
import com.cn.telsatro.openmydoor.util.MyToast;

import java.util.List;

import rx.functions.Action1;

public class PostAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyPost.PostlistBean> mData;
    private LayoutInflater mInflater;
    /**
     * Fixed at construction. A value of 0 hides the delete icon; any other value shows it.
     */
    private int status;

    public PostAdapter(Context mContext, List<MyPost.PostlistBean> mData,int status) {
        this.mContext = mContext;
        this.mData = mData;
        this.status=status;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null convertView is inflated and its views are cached in a ViewHolder tag. Recycled
        // rows reuse that holder.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_mypost, viewGroup, false);
            holder = new ViewHolder();
            holder.img_delete = view.findViewById(R.id.img_delete);
            holder.tv_day = view.findViewById(R.id.tv_day);
            holder.tv_year = view.findViewById(R.id.tv_year);
            holder.tv_month = view.findViewById(R.id.tv_month);
            holder.tv_meiyong = view.findViewById(R.id.tv_meiyong);
            holder.tv_title = view.findViewById(R.id.tv_title);
            holder.tv_time = view.findViewById(R.id.tv_time);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_sub_title = view.findViewById(R.id.tv_sub_title);
            holder.tv_liuyan = view.findViewById(R.id.tv_liuyan);
            holder.tv_zhiding = view.findViewById(R.id.tv_zhiding);
            holder.tv_jin = view.findViewById(R.id.tv_jin);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tv_title.setText(mData.get(i).getTitle());
        holder.tv_sub_title.setText(mData.get(i).getSubTitle());
        holder.tv_liuyan.setText(mData.get(i).getLiuyan());
        holder.tv_name.setText(mData.get(i).getXiaoquname());

        // getTime must have at least three dash-separated parts. "a-b-c" gives day c, month "b月"
        // and year a, and fewer parts throw ArrayIndexOutOfBoundsException. The string is split
        // once for each field.
        holder.tv_day.setText(mData.get(i).getTime().split("-")[2]);
        holder.tv_month.setText(mData.get(i).getTime().split("-")[1]+"月");
        holder.tv_year.setText(mData.get(i).getTime().split("-")[0]);

        // A value of "1" hides the label and any other value shows it. getJin below follows the
        // same rule, and a null value from either throws.
        if(mData.get(i).getZhiding().equals("1")){
            holder.tv_zhiding.setVisibility(View.GONE);
        }else{
            holder.tv_zhiding.setVisibility(View.VISIBLE);
        }

        if(mData.get(i).getJin().equals("1")){
            holder.tv_jin.setVisibility(View.GONE);
        }else{
            holder.tv_jin.setVisibility(View.VISIBLE);
        }


        // With weight 0, tv_meiyong takes only its content width. With weight 1, it takes the
        // spare width of its LinearLayout while the delete icon is visible.
        if(status==0){
            holder.img_delete.setVisibility(View.GONE);
            LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,0);
            holder.tv_meiyong.setLayoutParams(param);
        }else{
            holder.img_delete.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
            holder.tv_meiyong.setLayoutParams(param);
        }

        // Captures the row view and position for this bind. When the row is recycled, the next
        // bind sets a new listener in place of this one.
        final View finalView = view;
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCell(finalView,i);
            }
        });

        return view;
    }

    /**
     * The row collapses first, and the server delete runs only when the animation ends. The item
     * is removed and the list refreshed only when deletepost's reply is a success. Otherwise a
     * toast is shown.
     */
    private void deleteCell(final View v, final int index) {
        // The bean is captured now and later removed by object, not by index. A position shift
        // during the animation or the request therefore does not change which entry is targeted.
        final MyPost.PostlistBean item = mData.get(index);
        Animation.AnimationListener al = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                PostManager.getInstance().deletepost(mContext, item.getPostid(), new Action1<Boolean>() {
                    @Override
                    public void call(Boolean ok) {
                        if(ok){
                            mData.remove(item);
                            notifyDataSetChanged();
                        }else{
                            MyToast.showToast(mContext,"删除失败！");
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        };

        collapse(v, al);
    }

    private void collapse(final View v, Animation.AnimationListener al) {
        // Starts from the measured height and shrinks it linearly. For example, 200 px at
        // interpolatedTime 0.25 gives 200 - 50 = 150, and the height reaches 0 at the end.
        final int initialHeight = v.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                v.requestLayout();
            }

            // Returning true tells the framework that the view's bounds change, so layout is
            // redone on each frame.
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // With a null listener, the row still collapses but nothing runs at the end.
        if (al != null) {
            anim.setAnimationListener(al);
        }
        // The collapse lasts 300 ms.
        anim.setDuration(300);
        v.startAnimation(anim);
    }


    /**
     * Caches the row's child views. It is stored as the row view's tag.
     */
    class ViewHolder {
        TextView tv_day,tv_month,tv_year,tv_zhiding,tv_jin;
        TextView tv_title, tv_sub_title,tv_meiyong;
        TextView tv_liuyan;
        TextView tv_name;
        TextView tv_time;
        ImageView img_delete;
    }
}
