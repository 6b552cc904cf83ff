/*
 * Binds each relatives or tenant application row to fk_deletelist_item, and lets the user delete
 * it. Each row shows the community name, the applicant name, the phone number in parentheses, the
 * creation time and a colored status. The list is the one the activity passes in, so a row removed
 * here also leaves the activity's list. Tapping delete sends the row id, the constructor's dtid
 * and the stored phone number and password to delapplyinfo. Only a "succ" answer removes the row,
 * closes its slide menu and refreshes the list; any other answer or a failed call only shows a
 * toast.
 */
package com.cn.telsatro.openmydoor.ApplyRecord;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Bean.PwdBean;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.MyItemLayout;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApplyFkAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; a null list shows as zero rows in getCount and makes getItem
     * return null.
     */
    private List<ApplyRecord.ApplyinfoBean> data;
    private Context mContext;
    private static final String TAG = "ApplyRecordAdapter";

    /**
     * Sent unchanged as the dtid parameter of each delete request; the activity builds this
     * adapter only while dtid is 1 or 2.
     */
    private int dtid;

    public ApplyFkAdapter(List<ApplyRecord.ApplyinfoBean> myModelList, Context context, int dtid) {
        this.data = myModelList;
        this.mContext = context;
        this.dtid = dtid;
    }

    public int getCount() {
        return data != null ? data.size() : 0;
    }

    public ApplyRecord.ApplyinfoBean getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(final int position, View convertView, ViewGroup parent) {
        YezhuHolder holder;
        // Only a freshly inflated row looks up its views; a recycled row gets them back from the
        // YezhuHolder stored as its tag.
        if (convertView == null) {
            holder = new YezhuHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fk_deletelist_item, parent, false);
            holder.xiaoquname = (TextView) convertView.findViewById(R.id.CommunityName);
            holder.danyuan = (TextView) convertView.findViewById(R.id.apply_unitDoor);
            holder.louhao = (TextView) convertView.findViewById(R.id.apply_floor);
            holder.createTime = (TextView) convertView.findViewById(R.id.apply_time);
            holder.result = (TextView) convertView.findViewById(R.id.applyResults);
            holder.delete = (TextView) convertView.findViewById(R.id.apply_delete);
            convertView.setTag(holder);
        } else {
            holder = (YezhuHolder) convertView.getTag();
        }

        final ApplyRecord.ApplyinfoBean myModel = getItem(position);
        holder.xiaoquname.setText(myModel.getXiaoquname());
        holder.danyuan.setText(myModel.getName());
        holder.louhao.setText("(" + myModel.getYezhutel() + ")");
        holder.createTime.setText(myModel.getCreatetime());
        // Maps the server's description to a short label. "正在处理" (processing) shows a gray "审核中"
        // (under review), and "添加成功" (added) shows a green "成功". Any other text shows a red "失败"
        // (failed).
        if (myModel.getApplydesc().equals("正在处理")) {
            holder.result.setTextColor(mContext.getResources().getColor(R.color.font_gray_));
            holder.result.setText("审核中");
        } else if (myModel.getApplydesc().equals("添加成功")) {
            holder.result.setTextColor(mContext.getResources().getColor(R.color.green));
            holder.result.setText("成功");
        } else {
            holder.result.setTextColor(mContext.getResources().getColor(R.color.myred));
            holder.result.setText("失败");
        }
        // The cast needs the root of fk_deletelist_item to be a MyItemLayout, otherwise it throws
        // ClassCastException; the final reference lets the delete callback close this row's menu.
        final MyItemLayout finalContentView = (MyItemLayout) convertView;
        // A new listener is set on every bind, replacing the one from the row's earlier use, so a
        // recycled row deletes the item it shows now.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Credentials come from the preferences file named by R.string.shar_phoneno; a
                // missing key becomes an empty string.
                final SharedPreferences sp = mContext.getSharedPreferences(mContext.getString(R.string.shar_phoneno), Context.MODE_PRIVATE);
                final String phoneno = sp.getString("phoneno", "");
                final String token = sp.getString("pwd", "");
                Map<String,String> map = new HashMap<>();
                map.put("phoneno",phoneno);
                map.put("pwd",token);
                map.put("id",myModel.getId());
                map.put("dtid",String.valueOf(dtid));
                map.put("appversion", PhoneUtil.getVersion(mContext));
                Log.d(TAG, "onClick: id="+myModel.getId());
                // The request runs on the io scheduler and its answer is handled on the main
                // thread, where the list and views may be touched.
                HttpManager.getService().delapplyinfo(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<PwdBean>(new SubscriberOnNextListener<PwdBean>() {
                    @Override
                    public void onNext(PwdBean pwdBean) {
                        if (pwdBean.getResult().equals("succ")) {
                            // Removes from the shared list first, so notifyDataSetChanged then
                            // sees the shorter list.
                            ApplyFkAdapter.this.data.remove(position);
                            finalContentView.smoothCloseMenu();
                            notifyDataSetChanged();
                            MyToast.showToast(mContext, "已删除");
                        } else {
                            MyToast.showToast(mContext, pwdBean.getCause());
                        }
                    }
                    @Override
                    public void onFail() {
                        MyToast.showToast(mContext,mContext.getString(R.string.net_error));
                    }
                },mContext));
            }
        });
        return convertView;
    }


    /**
     * Keeps the six TextViews of one inflated row so rebinding skips findViewById.
     */
    private static class YezhuHolder {
        TextView xiaoquname;
        TextView danyuan;
        TextView louhao;
        TextView createTime;
        TextView result;
        TextView delete;
    }

}
