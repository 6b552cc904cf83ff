/*
 * Fills one list row per application entry for the review-progress list. getView reuses recycled
 * rows through a StatusHolder kept in the view's tag. It writes the community name, then turns
 * type "1", "2" or "3" into a coloured HTML label, and status "0" or "1" into a status image, a
 * colour for the second marker and the visibility of the processing text. The adapter reads the
 * list passed to its constructor directly.
 */
package com.cn.telsatro.openmydoor.Login;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Login.bean.ReviewProgressBean;
import com.cn.telsatro.openmydoor.R;

import java.util.List;

public class ReviewAdapter extends BaseAdapter implements
		 View.OnClickListener {
	Context mContext;
	LayoutInflater inflater;
	List<ReviewProgressBean.ApplylistBean> applyInfoList;

	public ReviewAdapter(Context context,
			List<ReviewProgressBean.ApplylistBean> applyInfoList) {
		this.mContext = context;
		// The list reference is stored, not copied, so getCount and getView always reflect the
		// caller's current list.
		this.applyInfoList = applyInfoList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return applyInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return applyInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StatusHolder holder = null;
		// The inflate and findViewById lookups happen only for a new row; recycled rows take the
		// cached holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_status, parent, false);
			holder = new StatusHolder();
			holder.tv_xiaoquname = (TextView) convertView
					.findViewById(R.id.tv_status_xiaoquname);
			holder.tv_louhao = (TextView) convertView
					.findViewById(R.id.tv_status_xiaoqulh);
			holder.tv_danyuan = (TextView) convertView
					.findViewById(R.id.tv_status_xiaoqdy);
			holder.tv_status_third = (TextView) convertView
					.findViewById(R.id.tv_status_chuli);
			holder.tv_applydesc = (TextView) convertView
					.findViewById(R.id.tv_status_third);

			holder.view_second = convertView
					.findViewById(R.id.view_second);

			holder.img_status_third = (ImageView) convertView
					.findViewById(R.id.img_status_end);
			convertView.setTag(holder);
		} else {
			holder = (StatusHolder) convertView.getTag();
		}
		ReviewProgressBean.ApplylistBean applyInfo = applyInfoList
				.get(position);
		holder.tv_xiaoquname.setText(applyInfo.getXiaoquname());
		// tv_danyuan opens with "(", and each type label closes with a ")" in #00b47f, so the two
		// views read as one bracketed pair.
		holder.tv_danyuan.setText("(" + applyInfo.getQxdesc());
		// Type values other than "1", "2" and "3" set no label.
		if ("1".equals(applyInfo.getType())) {
			String source = "<font color='#656565'>业主申请</font><font color='#00b47f'>)</font>";
			holder.tv_louhao.setText(Html.fromHtml(source));
		} else if ("2".equals(applyInfo.getType())) {
			String source = "<font color='#656565'>亲友申请</font><font color='#00b47f'>)</font>";
			holder.tv_louhao.setText(Html.fromHtml(source));
		} else if ("3".equals(applyInfo.getType())) {
			String source = "<font color='#656565'>租客申请</font><font color='#00b47f'>)</font>";
			holder.tv_louhao.setText(Html.fromHtml(source));
		}
		holder.tv_applydesc.setText(applyInfo.getDesc());

		// Status "0" shows the waiting image and the processing text; status "1" colours
		// view_second, hides that text and shows the accepted image; other statuses change
		// nothing.
		if ("0".equals(applyInfo.getStatus())) {
			holder.img_status_third.setImageResource(R.mipmap.dengdaijieguo);
			holder.tv_status_third.setVisibility(View.VISIBLE);
		} else if ("1".equals(applyInfo.getStatus())) {
			holder.view_second.setBackgroundColor(Color.parseColor("#00b47f"));
			holder.tv_status_third.setVisibility(View.GONE);
			holder.img_status_third.setImageResource(R.mipmap.yijieshou);
			holder.tv_applydesc.setText(applyInfo.getDesc());
		}
		return convertView;
	}

	/**
	 * Caches one row's child views so that recycled rows skip the lookups.
	 */
	class StatusHolder {
		TextView tv_xiaoquname, tv_louhao, tv_danyuan,tv_status_third,tv_applydesc;// 小区名称，申请类型，权限说明，处理，申请说明
		View view_second;// 第二个点
		ImageView  img_status_third;// 第三个点

	}

	@Override
	public void onClick(View v) {
	}
}
