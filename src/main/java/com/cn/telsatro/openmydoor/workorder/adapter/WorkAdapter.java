/*
 * Lists repair orders, one row per order, showing community, state message, repair time, repair
 * type and area. Each row also has an action button whose label and click handler come from the
 * first code in the order's button list. "A" opens the evaluation screen with the order id, and
 * "B" asks for confirmation and then sends a reminder request. "C" only sets a label, and "D"
 * shows a toast. Rows are recycled through a holder in the view's tag. getItem and getItemId
 * return fixed values, so callers read orders from the list they passed in.
 */
package com.cn.telsatro.openmydoor.workorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.http.work.ApiRepair;
import com.cn.telsatro.openmydoor.http.work.Net;
import com.cn.telsatro.openmydoor.http.work.Reminder;
import com.cn.telsatro.openmydoor.http.work.Repairs;
import com.cn.telsatro.openmydoor.util.Base64Encoder;
import com.cn.telsatro.openmydoor.util.DialogWithYesOrNoUtils;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.workorder.ui.activity.EvaluateCustomerActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WorkAdapter extends BaseAdapter {
    /**
     * Used as passed in, with no copy and no null check, so getCount needs a non-null list.
     */
    private List<Repairs.DataBean> mDatas;
    private Context mContex;
    private LayoutInflater mInFlater;

    public WorkAdapter(List<Repairs.DataBean> list, Context mContex){
        this.mDatas = list;
        this.mContex = mContex;
        mInFlater = LayoutInflater.from(mContex);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WorkViewHolder holder;
        if ( convertView == null ){
            // Passing the parent with attach set to false gives the row the parent's layout params
            // without adding it twice.
            convertView = mInFlater.inflate(R.layout.work_item , parent,false);
            holder = new WorkViewHolder();
            holder.tv_xiaoquname=(TextView) convertView.findViewById(R.id.tv_xiaoquname) ;
            holder.tv_type=(TextView) convertView.findViewById(R.id.tv_type) ;
            holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time) ;
            holder.tv_baoxiu_type=(TextView) convertView.findViewById(R.id.tv_baoxiu_type) ;
            holder.tv_problem=(TextView) convertView.findViewById(R.id.tv_problem) ;
            holder.img_type=(Button) convertView.findViewById(R.id.img_type) ;
            convertView.setTag(holder);
        }else{
            holder = (WorkViewHolder)convertView.getTag();
        }
        holder.tv_xiaoquname.setText(mDatas.get(position).getCommunityName());
        // String concatenation shows a null message as the text "null".
        holder.tv_type.setText(""+mDatas.get(position).getStateMsg());
        // Puts a fixed "repair time" label in front of the value.
        holder.tv_time.setText("报修时间："+mDatas.get(position).getRepairTime());
        holder.tv_baoxiu_type.setText(mDatas.get(position).getRepairType());
        holder.tv_problem.setText(mDatas.get(position).getRepairArea());
        // Only a non-empty button list shows the button, and only its first code is used.
        if(mDatas.get(position).getButtons()!=null && !mDatas.get(position).getButtons().isEmpty()) {
            // Recycled rows may carry a hidden button or another row's listener
            holder.img_type.setVisibility(View.VISIBLE);
            holder.img_type.setOnClickListener(null);
            // For "C" and unknown codes the listener stays cleared by the line above, so taps do
            // nothing.
            switch (mDatas.get(position).getButtons().get(0)) {
                case "A":
                    holder.img_type.setText("评价");
                    holder.img_type.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContex, EvaluateCustomerActivity.class);
                            // The order id is passed to the evaluation screen under the key
                            // "orderId".
                            intent.putExtra("orderId", mDatas.get(position).getId());
                            mContex.startActivity(intent);
                        }
                    });
                    break;
                case "B":
                    holder.img_type.setText("催单");
                    holder.img_type.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends a reminder for this row's order, after the user confirms.
                            reminder(mDatas.get(position).getId());
                        }
                    });
                    break;
                case "C":
                    holder.img_type.setText("已到达");
                    break;
                case "D":
                    holder.img_type.setText("已完成");
                    holder.img_type.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyToast.showToast(mContex, "已完成");
                        }
                    });
                    break;
                default:
                    break;
            }
        }else{
            // GONE also removes the button's space from the row layout.
            holder.img_type.setVisibility(View.GONE);
        }return convertView;
    }

    class WorkViewHolder{
        TextView tv_xiaoquname,tv_type,tv_time,tv_baoxiu_type,tv_problem;
        Button img_type;
    }

    /**
     * 催单
     */
    private void reminder(final String id) {
        // The request is built only inside the confirm callback, using the text the dialog hands
        // back.
        DialogWithYesOrNoUtils.getInstance().reminderDialog(mContex, "催单", "您确定要催单吗？", new DialogWithYesOrNoUtils.StringDialogCallback() {
            @Override
            public void exectEvent(String content) {
                Map<String, Object> map = new HashMap<>();
                // Phone number and user id come from stored preferences, with empty strings as
                // defaults.
                map.put("phoneno", SPUtil.get(mContex, "phoneno", ""));
                map.put("userId", SPUtil.get(mContex, "userId", ""));
                map.put("repairId", id);
                // The reminder text is sent Base64-encoded.
                map.put("reminder_content", Base64Encoder.encode(content));
                // The call runs on an IO thread, and results come back on the main thread so the
                // toast can touch the UI.
                Net.getRetrofit().create(ApiRepair.class)
                        .apiReminder(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<Reminder>() {
                            @Override
                            public void onNext(Reminder entity) {
                                // Shows the server's message whatever its code.
                                MyToast.showToast(mContex, entity.getCodeMsg());
                            }

                            @Override
                            public void onFail() {
                            }
                        }, mContex));
            }
        });
    }
}
