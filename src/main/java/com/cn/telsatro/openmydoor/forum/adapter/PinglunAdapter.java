/*
 * Binds reply records to rows of the item_pinlun layout and lets the user like or unlike each
 * reply from its own row. getView fills a new or recycled row through a ViewHolder. The like
 * button's listener sends a request through PostManager.postZan, using a parameter that
 * getParameter builds from postid, a fixed code and the reply id. postid and xiaoquid are read
 * only when a button is clicked, so the owner must set them before then. When a request succeeds,
 * the row and the bean in mData are updated together, so a later rebind shows the same like state.
 */
package com.cn.telsatro.openmydoor.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.forum.HeadUtil;
import com.cn.telsatro.openmydoor.forum.PostManager;
import com.cn.telsatro.openmydoor.forum.bean.PostPinlun;
import com.cn.telsatro.openmydoor.util.Base64Encoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.functions.Action1;

public class PinglunAdapter extends BaseAdapter {

    private static final String TAG="PinglunAdapter";

    /**
     * Used for inflation, for loading drawables and as the context passed to PostManager calls.
     */
    private Context mContext;
    /**
     * Held by reference. Changes the owner makes to this list appear once notifyDataSetChanged is
     * called.
     */
    private List<PostPinlun.ReplylistBean> mData;
    private LayoutInflater mInflater;

    /**
     * Read when a like button is clicked, not when rows are bound, so setting it after binding
     * still affects existing rows.
     */
    private String postid;
    private String xiaoquid;

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getXiaoquid() {
        return xiaoquid;
    }

    public void setXiaoquid(String xiaoquid) {
        this.xiaoquid = xiaoquid;
    }

    public PinglunAdapter(Context mContext, List<PostPinlun.ReplylistBean> mData) {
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null convertView means a fresh row. Otherwise the holder stored with setTag is reused,
        // which avoids repeating the findViewById lookups.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_pinlun, viewGroup, false);
            holder = new ViewHolder();
            holder.pinlun_name = view.findViewById(R.id.pinlun_name);
            holder.pinlun_time = view.findViewById(R.id.pinlun_time);
            holder.tv_huifu = view.findViewById(R.id.tv_huifu);
            holder.tv_zan = view.findViewById(R.id.tv_zan);
            holder.dianzan = view.findViewById(R.id.dianzan);
            holder.img_icon=view.findViewById(R.id.img_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.pinlun_name.setText(mData.get(i).getName());
        holder.pinlun_time.setText(mData.get(i).getTime());

        // An rtype of "0" shows the content alone. Any other value adds 回复 and the parent name in
        // front: pname "A" with content "ok" gives "回复A:ok". getRtype must not return null.
        if(mData.get(i).getRtype().equals("0")){
            holder.tv_huifu.setText(mData.get(i).getContent());
        }else{
            holder.tv_huifu.setText("回复"+mData.get(i).getPname()+":"+mData.get(i).getContent());
        }

        holder.tv_zan.setText(mData.get(i).getZan());
        final ViewHolder finalHolder = holder;

        // Only the exact string "false" counts as not liked. Any other zantype shows the liked
        // drawable.
        if (mData.get(i).getZantype().equals("false")) {
            finalHolder.dianzan.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.dianzan_no));
        } else {
            finalHolder.dianzan.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.dianzan_yes));
        }

        HeadUtil.setHeadImage(mData.get(i).getImg(),holder.img_icon);

        // Nothing on screen or in the bean changes unless postZan's reply is a success. getZan must hold a
        // decimal integer for Integer.parseInt.
        holder.dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The like state comes from the bean at click time, not from the toggle's checked
                // state. A not-liked reply sends dtid "21" and a liked one sends "22".
                if (mData.get(i).getZantype().equals("false")) {
                    PostManager.getInstance().postZan(mContext, getXiaoquid(), getParameter(getPostid(), "21", mData.get(i).getReplyid()), new Action1<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            if (ok) {
                                finalHolder.dianzan.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.dianzan_yes));
                                // With zan "4", the label becomes "5" and the bean is then set to
                                // "5". Both values are computed before setZan runs, so they agree.
                                finalHolder.tv_zan.setText("" + (Integer.parseInt(mData.get(i).getZan()) + 1));
                                mData.get(i).setZantype("true");
                                mData.get(i).setZan("" + (Integer.parseInt(mData.get(i).getZan()) + 1));
                            }
                        }
                    });
                } else {
                    PostManager.getInstance().postZan(mContext, getXiaoquid(), getParameter(getPostid(), "22", mData.get(i).getReplyid()), new Action1<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            if (ok) {
                                finalHolder.dianzan.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.dianzan_no));
                                // Mirror of the like path: a zan of "5" becomes "4" in both the
                                // label and the bean.
                                finalHolder.tv_zan.setText("" + (Integer.parseInt(mData.get(i).getZan()) - 1));
                                mData.get(i).setZantype("false");
                                mData.get(i).setZan("" + (Integer.parseInt(mData.get(i).getZan()) - 1));
                            }
                        }
                    });
                }
            }
        });

        return view;
    }

    /**
     * 生产URL中的Parameter参数表单
     *
     */
    public String getParameter(String postid, String dtid, String applyid) {
        // Puts the three values into a JSON object and encodes its text with Base64Encoder.
        // Because the map is a HashMap, the order of keys inside the JSON text is not fixed.
        Map<String, String> map = new HashMap<>();
        map.put("postid", postid);
        map.put("dtid", dtid);
        map.put("applyid", applyid);
        JSONObject json = new JSONObject(map);
        return Base64Encoder.encode(json.toString());
    }

    /**
     * Caches the row's child views. It is stored as the row view's tag.
     */
    class ViewHolder {
        TextView pinlun_name;
        TextView pinlun_time;
        TextView tv_huifu;
        TextView tv_zan;
        ToggleButton dianzan;
        ImageView img_icon;
    }
}
