// Stand-in for zz-secondary-linkage (me.zhouzhuo.zzsecondarylinkage.adapter): what the left and right list
// adapters share. A row is inflated from getLayoutId(), its views found once by bindView, and filled by bindData.
package me.zhouzhuo.zzsecondarylinkage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import me.zhouzhuo.zzsecondarylinkage.viewholder.BaseListViewHolder;

/**
 * Inflates each new row once, keeps the holder that bindView filled as the row's tag, and reuses
 * it for recycled rows; bindData runs every time. getItem needs a non-null list.
 */
public abstract class BaseListAdapter<VH extends BaseListViewHolder, T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;

    public BaseListAdapter(Context mContext, List<T> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    public void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
            holder = getViewHolder();
            bindView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        bindData(holder, position);
        return convertView;
    }

    public abstract VH getViewHolder();

    public abstract void bindView(VH holder, View view);

    public abstract void bindData(VH holder, int position);

    public abstract int getLayoutId();
}
