// Stand-in for zz-secondary-linkage (me.zhouzhuo.zzsecondarylinkage.adapter): the left-hand menu's adapter; the
// chosen entry's row shows its indicator view (getIndicatorResId()), the others hide it.
package me.zhouzhuo.zzsecondarylinkage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.zhouzhuo.zzsecondarylinkage.model.BaseMenuBean;
import me.zhouzhuo.zzsecondarylinkage.viewholder.BaseListViewHolder;

public abstract class LeftMenuBaseListAdapter<VH extends BaseListViewHolder, T extends BaseMenuBean> extends BaseListAdapter<VH, T> {

    public LeftMenuBaseListAdapter(Context mContext, List<T> list) {
        super(mContext, list);
    }

    /** Marks the entry at position as chosen and the others not. */
    public void setSelection(int position) {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.findViewById(getIndicatorResId()).setVisibility(getItem(position).isSelected() ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    /** The id of the row's view that marks the chosen entry. */
    public abstract int getIndicatorResId();
}
