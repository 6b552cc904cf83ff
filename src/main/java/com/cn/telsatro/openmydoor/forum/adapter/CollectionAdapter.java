/*
 * Shows collected posts from a list shared with the caller, and in mode 1 lets each row remove its
 * post. A delete tap sends that post's id and dtid "2", JSON-encoded and passed through
 * Base64Encoder, to PostManager.shoucang, and only a true result removes the row locally.
 */
package com.cn.telsatro.openmydoor.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.forum.PostManager;
import com.cn.telsatro.openmydoor.forum.bean.MyCollect;
import com.cn.telsatro.openmydoor.util.Base64Encoder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 我的收藏列表。mode 0 正常显示，mode 1 编辑：每行显示删除图标，点击即取消收藏
 */
public class CollectionAdapter extends BaseAdapter {
    private Context mContext;
    private String xiaoquid;
    private List<MyCollect.PostlistBean> mData;
    /**
     * Fixed at construction, with no setter, so switching modes needs a new adapter.
     */
    private int mode;
    private LayoutInflater mInflater;

    public CollectionAdapter(Context mContext, String xiaoquid, List<MyCollect.PostlistBean> mData, int mode) {
        this.mContext = mContext;
        this.xiaoquid = xiaoquid;
        this.mData = mData;
        this.mode = mode;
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
        // Recycled rows skip inflation; every field, including the delete icon's visibility and
        // its listener, is set again below, so nothing carries over from the row's previous item.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_collection, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(mData.get(i).getTitle());
        ((TextView) view.findViewById(R.id.tv_subTitle)).setText(mData.get(i).getSubTitle());
        ((TextView) view.findViewById(R.id.tv_time)).setText(mData.get(i).getTime());
        View img_delete = view.findViewById(R.id.img_delete);
        img_delete.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the row's item, not its position: the reply comes after other rows may have gone
                final MyCollect.PostlistBean item = mData.get(i);
                Map<String, String> map = new HashMap<>();
                map.put("postid", item.getPostid());
                map.put("dtid", "2");
                // new JSONObject(map).toString() yields an object such as
                // {"postid":"12","dtid":"2"}, with key order not fixed by HashMap.
                PostManager.getInstance().shoucang(mContext, xiaoquid, Base64Encoder.encode(new JSONObject(map).toString()), new Action1<Boolean>() {
                    @Override
                    public void call(Boolean ok) {
                        if (ok) {
                            // remove(item) matches by equals, which this bean does not override,
                            // so only this exact object is removed.
                            mData.remove(item);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        return view;
    }
}
