/*
 * Feeds a list view with the timeline steps of a repair record, one row per step, recycling rows
 * through a holder kept in each view's tag. getView looks up the step and hands it to initContent,
 * which fills the texts and picks the marker by row position. The first row gets the end marker
 * and green text, the last row gets the start marker, and every other row gets the pass marker.
 * The backing list is never null: both constructors and setStateList make sure of that.
 */
package com.cn.telsatro.openmydoor.workorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.TimeLineHeader;
import com.cn.telsatro.openmydoor.workorder.entity.RepairTimeAxis;

import java.util.ArrayList;
import java.util.List;

public class TimeLineAdapter extends BaseAdapter {

	private List<RepairTimeAxis.DataEntity.TimeAxisEntity> mStateList;
	private Context mContext;


	public TimeLineAdapter(List<RepairTimeAxis.DataEntity.TimeAxisEntity> mStateList, Context mContext) {
		this.mStateList = mStateList;
		this.mContext = mContext;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if ( this.mStateList == null ){
			this.mStateList = new ArrayList<>();
		}
	}

	public TimeLineAdapter(Context mContext) {
		this.mStateList = new ArrayList<>();
		this.mContext = mContext;
	}


	@Override
	public int getCount() {
		return mStateList.size();
	}

	@Override
	public Object getItem(int position) {
		Object o = null;
		// An out-of-range position yields null here rather than an exception.
		try {
			o = mStateList.get(position);
		}catch (IndexOutOfBoundsException e){
			;
		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RepairTimeAxis.DataEntity.TimeAxisEntity stateBean = mStateList.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_orderdetail_timeline, null);
			viewHolder = new ViewHolder();
			viewHolder.header = (TimeLineHeader) convertView.findViewById(R.id.timelineheader);
			viewHolder.state = (TextView) convertView.findViewById(R.id.txt_state);
			viewHolder.time = (TextView) convertView.findViewById(R.id.txt_time);
			viewHolder.line = convertView.findViewById(R.id.line);
			viewHolder.tv_shifu=(TextView) convertView.findViewById(R.id.tv_shifu) ;

			// Storing the holder in the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		initContent(viewHolder, position, stateBean);
		return convertView;
	}

	private void initContent(ViewHolder viewHolder, int position, RepairTimeAxis.DataEntity.TimeAxisEntity stateBean) {
		// A missing holder or step leaves the row's views as they were.
		if (viewHolder == null || stateBean == null) {
			return;
		}

		// The step's description goes into the view named state, and its state goes into the
		// tv_shifu view.
		viewHolder.state.setText(stateBean.getDesc());
		viewHolder.tv_shifu.setText(stateBean.getState());
		// Adds a space after each hyphen, so "x-y" shows as "x- y"; a null time throws here.
		viewHolder.time.setText(stateBean.getTime().replace("-", "- "));

		// Position 0 is tested first, so a one-row list shows the end marker in green. Its
		// connector line is still hidden, because the test below checks the last row on its own.
		// With three rows: row 0 is end, row 1 is pass, and row 2 is start with no line.
		if (position == 0 ){
			viewHolder.header.setState(TimeLineHeader.Position.end.ordinal());
			viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.green));
			viewHolder.tv_shifu.setTextColor(mContext.getResources().getColor(R.color.green));
		}else if ( position == mStateList.size() -1 ){
			viewHolder.header.setState(TimeLineHeader.Position.start.ordinal());
		}else{
			viewHolder.header.setState(TimeLineHeader.Position.pass.ordinal());
		}
		// The connector line below the marker is hidden only on the last row.
		viewHolder.line.setVisibility( position == mStateList.size() -1 ? View.INVISIBLE : View.VISIBLE);
	}

	class ViewHolder {
		public TimeLineHeader header;
		public TextView state;
		public TextView time;
		public View line;
		public TextView tv_shifu;
	}

	public List<RepairTimeAxis.DataEntity.TimeAxisEntity> getStateList() {
		return mStateList;
	}

	public void setStateList(List<RepairTimeAxis.DataEntity.TimeAxisEntity> mStateList) {
		// A null argument is ignored, so the current list and display stay as they are.
		if (mStateList != null) {
			this.mStateList = mStateList;
			notifyDataSetChanged();
		}
	}


}
