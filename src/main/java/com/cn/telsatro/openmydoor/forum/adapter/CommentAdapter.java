/*
 * Lists replies addressed to the user, binding each ReplylistBean to an item_comment row whose
 * header is built as HTML and rendered with Html.fromHtml. Tapping a row's dianzan icon toggles
 * the soft keyboard, copies that reply's ids into this adapter's pid, postid and xiaoquid fields,
 * and hands the reply name to the CommentActivity. Tapping the delete icon, which is shown only
 * when status is not 0, collapses the row over 300 ms. The delete request is sent as that
 * animation starts, and a "succ" result removes the item from the list and refreshes it.
 */
package com.cn.telsatro.openmydoor.forum.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Bean.PwdBean;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.forum.CommentActivity;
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

public class CommentAdapter extends BaseAdapter {
    /**
     * Fetched once in the constructor and used only by the dianzan click handler to toggle the
     * soft keyboard.
     */
    InputMethodManager imm;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getXiaoquid() {
        return xiaoquid;
    }

    public void setXiaoquid(String xiaoquid) {
        this.xiaoquid = xiaoquid;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    /**
     * xiaoquid, postid and pid hold the ids of the reply whose dianzan icon was tapped last, and
     * stay null until the first such tap; the public getters read them back.
     */
    private String xiaoquid;
    private String postid;
    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    private String pid;

    private CommentActivity mContext;
    private LayoutInflater mInflater;
    private List<MyComment.ReplylistBean> mData;
    /**
     * Controls the delete icon on every row: 0 hides it, and any other value shows it.
     */
    private int status;

    /**
     * mData keeps the caller's list itself, so a removal after a successful delete also changes
     * the caller's list.
     */
    public CommentAdapter(CommentActivity mContext, List<MyComment.ReplylistBean> mData,int status) {
        this.mContext = mContext;
        this.mData = mData;
        this.status = status;
        mInflater = LayoutInflater.from(mContext);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    /**
     * Every row reports id 0, so rows are addressed only by position.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups; it is stored as
     * the row's tag.
     */
    class ViewHolder {
        TextView tv_huifu, tv_time, tv_title,pinlun_name, tv_xiaoquname;
        ImageView img_delete,img_icon,dianzan;
    }

    /**
     * Reuses the recycled view when one is given, and otherwise inflates item_comment with a new
     * ViewHolder. Each visibility is set in both branches because a recycled row keeps whatever
     * state its previous item left.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        String text = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_comment, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.img_delete = (ImageView) view.findViewById(R.id.img_delete);
            viewHolder.img_icon = (ImageView) view.findViewById(R.id.img_icon);
            viewHolder.tv_huifu = (TextView) view.findViewById(R.id.tv_huifu);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.pinlun_name = (TextView) view.findViewById(R.id.pinlun_name);
            viewHolder.tv_xiaoquname = (TextView) view.findViewById(R.id.tv_xiaoquname);
            viewHolder.dianzan = (ImageView) view.findViewById(R.id.dianzan);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // An rtype of "1" labels the reply as one on the user's topic, and any other value as one
        // on the user's comment. For example, title "Hi" gives grey "回复我的主题:" followed by black
        // "Hi".
        if (mData.get(i).getRtype().equals("1")) {
            text = "<font color='#8d8d8d'>回复我的主题:</font>" + "<font color='#000000'>" + mData.get(i).getTitle() + "</font>";
        } else {
            text = "<font color='#8d8d8d'>回复我的评论:</font>" + "<font color='#000000'>" + mData.get(i).getTitle() + "</font>";
        }
        HeadUtil.setHeadImage(mData.get(i).getImg(),viewHolder.img_icon);
        viewHolder.tv_huifu.setText(Html.fromHtml(text));
        viewHolder.tv_time.setText(mData.get(i).getTime());
        viewHolder.tv_title.setText(mData.get(i).getContent());
        viewHolder.pinlun_name.setText(mData.get(i).getReplyname());
        // Only a xiaoquname of exactly one space hides the community label; every other value is
        // shown.
        if (mData.get(i).getXiaoquname().equals(" ")) {
            viewHolder.tv_xiaoquname.setVisibility(View.GONE);
        } else {
            viewHolder.tv_xiaoquname.setVisibility(View.VISIBLE);
            viewHolder.tv_xiaoquname.setText(mData.get(i).getXiaoquname());
        }
        // Captured so the delete handler collapses this exact row view.
        final View finalView = view;
        if (status==0){
            viewHolder.img_delete.setVisibility(View.GONE);
        }else {
            viewHolder.img_delete.setVisibility(View.VISIBLE);
        }
        // An img value of "g" hides the dianzan icon, and the click handler repeats the same
        // check.
        if (mData.get(i).getImg().equals("g")){
            viewHolder.dianzan.setVisibility(View.GONE);
        }else {
            viewHolder.dianzan.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind, so the captured position i always matches the
        // item this row currently shows.
        viewHolder.dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mData.get(i).getImg().equals("g")){
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    setPid(mData.get(i).getReplyid());
                    setPostid(mData.get(i).getPostid());
                    setXiaoquid(mData.get(i).getXiaoquid());
                    mContext.setName(mData.get(i).getReplyname());
                }

            }
        });
        viewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCell(finalView, i);
            }
        });
        return view;
    }

    /**
     * The request goes out from onAnimationStart, as the collapse begins rather than after it
     * ends, and the reply id is read from mData at index at that moment.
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
     * Shrinks the row from its measured height to 0 over 300 ms by rewriting its layout height on
     * each frame. For example, a 150 px row at interpolatedTime 0.5 is set to 150 - 75 = 75 px.
     */
    private void collapse(final View v, Animation.AnimationListener al) {
        final int initialHeight = v.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The int cast truncates each step, and at interpolatedTime 1.0 the height reaches
                // exactly 0; the layout params keep that value after the animation ends.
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
        // The item is captured before the request, so success removes that object even if
        // positions have shifted while the request was pending.
        final MyComment.ReplylistBean item = mData.get(index);
        Map<String, String> map = new HashMap<>();
        // Stored credentials default to "" when nothing is saved under the key.
        map.put("phoneno", (String) SPUtil.get(mContext, "phoneno", ""));
        map.put("pwd", (String) SPUtil.get(mContext, "pwd", ""));
        map.put("appversion", PhoneUtil.getVersion(mContext));
        map.put("did", did);
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // the list change and notifyDataSetChanged happen on the UI thread.
        HttpManager.getService().postApiDeletereply(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<>(new SubscriberOnNextListener<PwdBean>() {
                    @Override
                    public void onNext(PwdBean pwdBean) {
                        // Only "succ" removes the entry that was at the index when delete was
                        // tapped. Any other result shows the server's cause as a toast.
                        if (pwdBean.getResult().equals("succ")) {
                            mData.remove(item);
                            notifyDataSetChanged();
                        }else {
                            MyToast.showToast(mContext,pwdBean.getCause());
                        }
                    }
                    // A failed request leaves mData unchanged.
                    @Override
                    public void onFail() {

                    }
                }, mContext));
    }
}
