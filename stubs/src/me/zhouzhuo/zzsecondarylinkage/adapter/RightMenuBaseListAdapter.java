// Stand-in for zz-secondary-linkage (me.zhouzhuo.zzsecondarylinkage.adapter): the right-hand list's adapter, showing the chosen menu's items.
package me.zhouzhuo.zzsecondarylinkage.adapter;

import android.content.Context;

import java.util.List;

import me.zhouzhuo.zzsecondarylinkage.viewholder.BaseListViewHolder;

public abstract class RightMenuBaseListAdapter<VH extends BaseListViewHolder, T> extends BaseListAdapter<VH, T> {

    public RightMenuBaseListAdapter(Context mContext, List<T> list) {
        super(mContext, list);
    }
}
