/*
 * Lists replies in item_comment rows, naming each reply's parent author in the HTML header and
 * never showing the dianzan icon. Each bind fills a recycled or newly inflated row from its
 * ReplylistBean. With a nonzero status the delete icon appears, and tapping it collapses the row
 * over 300 ms while the delete request is sent as the animation starts. A "succ" result removes
 * the captured item from the shared list and refreshes it, and any other result toasts the
 * server's cause.
 */
package com.cn.telsatro.openmydoor.forum.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Bean.PwdBean;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.forum.HeadUtil;
import com.cn.telsatro.openmydoor.forum.bean.MyComment;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentTwoAdapter extends BaseAdapter {
    /**
     * A plain Context, used for the inflater, the stored credentials, the version lookup, toasts
     * and the ProgressSubscriber.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private List<MyComment.ReplylistBean> mData;
    /**
     * 0 hides the delete icon on every row, and any other value shows it.
     */
    private int status;

    /**
     * The list is held by reference, so a successful delete also shrinks the caller's list.
     */
    public CommentTwoAdapter(Context mContext, List<MyComment.ReplylistBean> mData,int status) {
        this.mContext = mContext;
        this.mData = mData;
        this.status = status;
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
        // Every row reports id 0, and rows are addressed only by position.
        return 0;
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView tv_huifu, tv_time, tv_title,pinlun_name, tv_xiaoquname;
        ImageView img_delete,img_icon,dianzan;
    }

    /**
     * Inflates item_comment only when no recycled view is given. All text and visibility is
     * reapplied on each bind because recycled rows keep their previous item's state.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        String text = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_comment, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.img_delete = (ImageView) view.findViewById(R.id.img_delete);
            viewHolder.tv_huifu = (TextView) view.findViewById(R.id.tv_huifu);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.pinlun_name = (TextView) view.findViewById(R.id.pinlun_name);
            viewHolder.tv_xiaoquname = (TextView) view.findViewById(R.id.tv_xiaoquname);
            viewHolder.img_icon = (ImageView) view.findViewById(R.id.img_icon);
            viewHolder.dianzan = (ImageView) view.findViewById(R.id.dianzan);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Hidden on every bind, so the icon never appears and no click handler is attached to it.
        viewHolder.dianzan.setVisibility(View.GONE);
        // An rtype of "1" labels a reply to a topic, and any other value a reply to a comment. For
        // example, parentname "A" and title "T" give grey "回复A的主题:" followed by black "T".
        if (mData.get(i).getRtype().equals("1")) {
            text = "<font color='#8d8d8d'>回复" + mData.get(i).getParentname() + "的主题:</font>" + "<font color='#000000'>" + mData.get(i).getTitle() + "</font>";
        } else {
            text = "<font color='#8d8d8d'>回复" + mData.get(i).getParentname() + "的评论:</font>" + "<font color='#000000'>" + mData.get(i).getTitle() + "</font>";
        }
        HeadUtil.setHeadImage(mData.get(i).getImg(),viewHolder.img_icon);
        viewHolder.tv_huifu.setText(Html.fromHtml(text));
        viewHolder.tv_time.setText(mData.get(i).getTime());
        viewHolder.tv_title.setText(mData.get(i).getContent());
        viewHolder.pinlun_name.setText(mData.get(i).getReplyname());
        viewHolder.tv_xiaoquname.setText(mData.get(i).getXiaoquname());
        // Only a value of exactly one space hides the community label.
        if (mData.get(i).getXiaoquname().equals(" ")) {
            viewHolder.tv_xiaoquname.setVisibility(View.GONE);
        } else {
            viewHolder.tv_xiaoquname.setVisibility(View.VISIBLE);
            viewHolder.tv_xiaoquname.setText(mData.get(i).getXiaoquname());
        }
        final View finalView = view;
        if (status==0){
            viewHolder.img_delete.setVisibility(View.GONE);
        }else {
            viewHolder.img_delete.setVisibility(View.VISIBLE);
        }
        // Rebound on every bind, so the captured position i matches the item currently shown.
        viewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCell(finalView, i);
            }
        });
        return view;
    }
    /**
     * The delete request is sent when the collapse animation starts, using the reply id at index
     * at that moment.
     */
    private void deleteCell(final View v, final int index) {
        Animation.AnimationListener al = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                postApiDeletereply(index,mData.get(index).getReplyid());
            }
        };
        collapse(v, al);
    }

    /**
     * Animates the layout height from the measured height down to 0 over 300 ms. For example, a
     * 120 px row at interpolatedTime 0.25 becomes 120 - 30 = 90 px.
     */
    private void collapse(final View v, Animation.AnimationListener al) {
        final int initialHeight = v.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The int cast truncates each frame, and at interpolatedTime 1.0 the height ends
                // at exactly 0.
                v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        if (al != null) {
            anim.setAnimationListener(al);
        }
        anim.setDuration(300);
        v.startAnimation(anim);
    }
    /**
     * 删除回复
     *
     * 客户端post参数：phoneno  电话号码
     *                pwd  密码
     *                did 回复ID
     */
    private void postApiDeletereply(final int index,String did) {
        // Captured before the request so the success callback removes this object rather than
        // whatever later sits at index.
        final MyComment.ReplylistBean item = mData.get(index);
        Map<String, String> map = new HashMap<>();
        // Credentials come from stored preferences, with "" when absent.
        map.put("phoneno", (String) SPUtil.get(mContext, "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(mContext, "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(mContext));
        map.put("did", did);
        // Network work runs on io, and the callback runs on the main thread, where the list is
        // changed and the adapter notified.
        HttpManager.getService().postApiDeletereply(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<>(new SubscriberOnNextListener<PwdBean>() {
                    @Override
                    public void onNext(PwdBean pwdBean) {
                        // "succ" removes the entry that was at the captured index. Anything else
                        // toasts the server's cause.
                        if (pwdBean.getResult().equals("succ")) {
                            mData.remove(item);
                            notifyDataSetChanged();
                        }else {
                            MyToast.showToast(mContext,pwdBean.getCause());
                        }
                    }
                    // A failure changes nothing in mData.
                    @Override
                    public void onFail() {

                    }
                }, mContext));
    }
}
