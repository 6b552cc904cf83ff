/*
 * Backs a list of the user's submitted applications: each row shows community, building, unit,
 * time and a colour-coded status, plus a delete button. getView inflates or reuses a row, fills it
 * from the bean at that position, and wires the delete button to a request carrying stored
 * credentials, the record id and the dtid given at construction. On a success result the item is
 * removed from the list passed into the constructor, the row's menu closes and the list redraws.
 * Any other result shows the server's cause, and a failed call shows the network-error string.
 */
package com.cn.telsatro.openmydoor.ApplyRecord;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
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

public class ApplyRecordAdapter extends BaseAdapter {
    private static final String TAG = "ApplyRecordAdapter";

    /**
     * Kept by reference, not copied, so deletions made here are seen by whoever supplied the list;
     * a null list is treated as zero rows.
     */
    private List<ApplyYeZhu.ApplyinfoBean> data;
    private Context mContext;
    /**
     * Sent unchanged as the dtid parameter of every delete request made from this adapter.
     */
    private int dtid;

    public ApplyRecordAdapter(List<ApplyYeZhu.ApplyinfoBean> data, Context mContext, int dtid) {
        this.data = data;
        this.mContext = mContext;
        this.dtid = dtid;
    }

    @Override
    public int getCount() {

        return data != null ? data.size() : 0;
    }

    @Override
    public ApplyYeZhu.ApplyinfoBean getItem(int position) {

        // Only the null list is guarded; a position outside the list still throws from List.get.
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        YezhuHolder holder;
        // A row is inflated only when no recycled view is supplied; the holder stored as the tag
        // spares the findViewById lookups when a view is reused.
        if (convertView == null) {
            holder = new YezhuHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.deletelist_item, parent, false);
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
        // Every text field is set on each bind because a recycled row still shows the previous
        // item's values.
        final ApplyYeZhu.ApplyinfoBean myModel = getItem(position);
        holder.xiaoquname.setText(myModel.getXiaoquname());
        holder.danyuan.setText(myModel.getDanyuan());
        holder.louhao.setText(myModel.getLouhao());
        holder.createTime.setText(myModel.getCreatetime());
        // Status comes from an exact match on applydesc: the first literal shows grey, the second
        // green, and any other value falls through to red. applydesc must be non-null here.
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
        // The cast requires the root of deletelist_item to be a MyItemLayout; it is captured so
        // the success callback can close this row's menu.
        final MyItemLayout finalContentView = (MyItemLayout) convertView;

        // A fresh listener replaces the one from the row's previous binding, so a click acts on
        // the current myModel and position.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Credentials are read at click time from the preferences file named by the
                // shar_phoneno resource; a missing key is sent as an empty string.
                SharedPreferences sp = mContext.getSharedPreferences(mContext.getString(R.string.shar_phoneno), Context.MODE_PRIVATE);
                String phoneno = sp.getString("phoneno", "");
                String pwd = sp.getString("pwd", "");
                Map<String, String> map = new HashMap<>();
                map.put("phoneno", phoneno);
                map.put("pwd", pwd);
                map.put("id", myModel.getId());
                map.put("dtid", String.valueOf(dtid));
                map.put("appversion", PhoneUtil.getVersion(mContext));
                // The request runs on the io scheduler and its result arrives on the main thread,
                // which the list and toast updates below require.
                HttpManager.getService().delapplyinfo(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PwdBean>() {
                            @Override
                            public void onNext(PwdBean pwdBean) {
                                // Only the exact result "succ" counts as success.
                                if (pwdBean.getResult().equals("succ")) {
                                    // Removing from the shared list and then calling
                                    // notifyDataSetChanged rebinds the rows, so later items move
                                    // up one position.
                                    data.remove(position);
                                    finalContentView.smoothCloseMenu();
                                    notifyDataSetChanged();
                                    MyToast.showToast(mContext, "已删除");
                                } else {
                                    MyToast.showToast(mContext, pwdBean.getCause());
                                }

                            }

                            @Override
                            public void onFail() {
                                // Shown when the call fails rather than returning a result.
                                MyToast.showToast(mContext, mContext.getString(R.string.net_error));
                            }
                        }, mContext));
            }
        });

        return convertView;
    }

    /**
     * Caches the six text views of one row so reused rows skip the lookups.
     */
    private static class YezhuHolder {
        TextView xiaoquname, louhao, createTime, result, danyuan, delete;
    }
}
