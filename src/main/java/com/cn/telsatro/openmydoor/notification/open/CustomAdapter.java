/*
 * Feeds day-grouped door-opening records to a PinnedHeaderListView. Each row shows one record, and
 * an inline day label appears only on the first row of each run of equal titles, so the list must
 * keep equal titles next to each other. As the scroll listener, it passes the first visible
 * position to the list's controlPinnedHeader. getPinnedHeaderState reports for a position whether
 * the pinned header is gone, shown or moving, and configurePinnedHeader sets the header's text
 * from that position's title, formatted by DateUtil.StrToStr.
 */
package com.cn.telsatro.openmydoor.notification.open;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.PinnedHeaderListView;
import com.cn.telsatro.openmydoor.util.DateUtil;

import java.util.List;

public class CustomAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
    private static final String TAG = CustomAdapter.class.getSimpleName();

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * May be null; getCount and getItem treat null as an empty list.
     */
    private List<OpenNotificationActivity.ItemEntity> mData;
    public CustomAdapter(Context pContext, List<OpenNotificationActivity.ItemEntity> pData) {
        this.mContext = pContext;
        this.mData = pData;
        mLayoutInflater = LayoutInflater.from(mContext);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_openmsg, null);
            viewHolder = new ViewHolder();
            viewHolder.xiaoquname = (TextView) convertView.findViewById(R.id.tv_open_xiaoquname);
            viewHolder.opendoor_time = (TextView) convertView.findViewById(R.id.tv_open_opendoor_time);
            viewHolder.guanxi = (TextView) convertView.findViewById(R.id.tv_open_type);
            viewHolder.telephone = (TextView) convertView.findViewById(R.id.tv_open_telephone);
            viewHolder.doorname = (TextView) convertView.findViewById(R.id.tv_open_doorname);
            viewHolder.state = (TextView) convertView.findViewById(R.id.tv_open_state);
            viewHolder.visitorname = (TextView) convertView.findViewById(R.id.tv_open_visitorname);
            viewHolder.day = (TextView) convertView.findViewById(R.id.tv_open_day);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getView positions are below getCount, so getItem returns a real entry here rather than
        // its null fallback.
        OpenNotificationActivity.ItemEntity itemEntity = (OpenNotificationActivity.ItemEntity) getItem(position);
        viewHolder.xiaoquname.setText("开启" + itemEntity.getContent().getXiaoquname());
        viewHolder.opendoor_time.setText(itemEntity.getContent().getOpendoor_time());
        viewHolder.guanxi.setText("您的" + itemEntity.getContent().getGuanxi() + ":");
        viewHolder.telephone.setText("(" + itemEntity.getContent().getTelephone() + ")");
        viewHolder.doorname.setText(itemEntity.getContent().getDoorname());
        // Only "1" (success, green) and "2" (failure, orange-red) set the label. Any other value
        // leaves the text and colour from whatever record this recycled row showed last.
        if (itemEntity.getContent().getState().equals("1")) {
            viewHolder.state.setText("(成功)");
            viewHolder.state.setTextColor(Color.parseColor("#00b47f"));
        } else if (itemEntity.getContent().getState().equals("2")) {
            viewHolder.state.setText("(失败)");
            viewHolder.state.setTextColor(Color.parseColor("#f64e00"));
        }

        viewHolder.visitorname.setText(itemEntity.getContent().getVisitorname());


        // For titles [d1, d1, d2], positions 0 and 2 show the day label and position 1 hides it.
        // Both branches set visibility, so a recycled row cannot keep a stale label.
        if (needTitle(position)) {
            String day = DateUtil.StrToStr(itemEntity.getTitle());
            viewHolder.day.setText(day);
            Log.d(TAG, "getView: " + itemEntity.getTitle());
            viewHolder.day.setVisibility(View.VISIBLE);

        } else {
            viewHolder.day.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or the position is at or past the end; needTitle and
        // isMove rely on this null to detect the list's edges.
        return (mData != null && position < getCount()) ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView has a pinned header to update; other lists are ignored.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.d(TAG, "onScrollStateChanged: " + scrollState);
    }
    /**
     * @param position the up view section
     * @return return the pinned header view state (0 gone, 1 visible, 2 move)
     */
    @Override
    public int getPinnedHeaderState(int position) {
        // State 0 (gone) for an empty list or a negative position.
        if (getCount() == 0 || position < 0) {
            return 0;
        }
        /**
         * 处理在分组最后的位置的情况
         */
        if (isMove(position)) {
            return 2;
        }
        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // The header keeps its previous text when the formatted title is null or empty. The alpha
        // argument is not used.
        OpenNotificationActivity.ItemEntity firstItem = (OpenNotificationActivity.ItemEntity) getItem(position);
        String headerValue = DateUtil.StrToStr(firstItem.getTitle());
        Log.e(TAG, "header = " + headerValue);
        if (!TextUtils.isEmpty(headerValue))  {
            TextView headerTextView = (TextView) header.findViewById(R.id.header);
            headerTextView.setText(headerValue);
        }
    }

    /**
     * 判断是否需要显示标题
     */
    private boolean needTitle(int pos) {
        // Position 0 always gets a label. Negative positions, missing neighbours and null titles
        // get none. Otherwise a label appears only when the title differs from the previous row's
        // title.
        boolean needTitle = true;
        if (pos == 0) {
            return needTitle;
        } else if (pos < 0) {
            return false;
        }
        OpenNotificationActivity.ItemEntity currentItem = (OpenNotificationActivity.ItemEntity) getItem(pos);
        OpenNotificationActivity.ItemEntity preItem = (OpenNotificationActivity.ItemEntity) getItem(pos - 1);
        if (currentItem == null || preItem == null) {
            return false;
        }
        String currentTitle = currentItem.getTitle();
        String preTitle = preItem.getTitle();
        if (preTitle == null || currentTitle == null) {
            return false;
        }

        if (currentTitle.equals(preTitle)) {
            needTitle = false;
        }
        return needTitle;
    }
    /**
     * 如果两个相邻的title不同,则需要移动
     */
    private boolean isMove(int position) {
        // At the last position getItem(position + 1) returns null, so the result is false there.
        boolean isMove = false;
        OpenNotificationActivity.ItemEntity currentItem = (OpenNotificationActivity.ItemEntity) getItem(position);
        OpenNotificationActivity.ItemEntity nextItem = (OpenNotificationActivity.ItemEntity) getItem(position + 1);
        if (currentItem == null || nextItem == null) {
            return isMove;
        }
        String currentTitle = currentItem.getTitle();
        String nextTitle = nextItem.getTitle();
        if (currentTitle == null || nextTitle == null) {
            return false;
        }

        if (!currentTitle.equals(nextTitle)) {
            return true;
        }
        return isMove;
    }
    private class ViewHolder {
        TextView xiaoquname;
        TextView opendoor_time;
        TextView day;
        TextView guanxi;
        TextView telephone;
        TextView doorname;
        TextView state;
        TextView visitorname;



    }
}
