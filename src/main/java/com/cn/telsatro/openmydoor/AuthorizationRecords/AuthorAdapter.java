/*
 * Backs a list of authorisation records. Each row shows the doors, the authorised phone number and
 * the start and end times, plus a delete button. Rows are inflated or reused through a ViewHolder,
 * and the delete button posts stored credentials, the record's accid and the app version. On a
 * "succ" result the entry is removed from the caller's list, the row menu closes and the list
 * redraws. The server's cause is shown as a toast whether or not the delete succeeded, and a
 * failed call shows the network-error string.
 */
package com.cn.telsatro.openmydoor.AuthorizationRecords;

import android.content.Context;
import android.content.SharedPreferences;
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

public class AuthorAdapter extends BaseAdapter {
    private static final String TAG = "AuthorAdapter";

    /**
     * Kept by reference, so removals here change the caller's list; a null list is treated as zero
     * rows.
     */
    private List<AuthorRecord.AccreditinfoBean> data;
    private Context mContext;

    public AuthorAdapter(List<AuthorRecord.AccreditinfoBean> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {

        return data != null ? data.size() : 0;
    }

    @Override
    public AuthorRecord.AccreditinfoBean getItem(int position) {

        // Only the null list is guarded; an out-of-range position still throws from List.get.
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is supplied; the tagged holder spares
        // repeated lookups on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.anthor_item, parent, false);
            holder.xiaoquname = (TextView) convertView.findViewById(R.id.anthor_name);
            holder.tel = (TextView) convertView.findViewById(R.id.anthor_tel);
            holder.stime = (TextView) convertView.findViewById(R.id.anthor_stime);
            holder.etime = (TextView) convertView.findViewById(R.id.anthor_etime);
            holder.delete = (TextView) convertView.findViewById(R.id.anthor_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AuthorRecord.AccreditinfoBean myModel = getItem(position);
        // The xiaoquname view is filled from getDoors, not from a community name.
        holder.xiaoquname.setText(myModel.getDoors());
        holder.tel.setText(myModel.getAccredittel());
        holder.stime.setText(myModel.getStime());
        holder.etime.setText(myModel.getEtime());
        // The cast requires the root of anthor_item to be a MyItemLayout; it is captured so the
        // success callback can close this row's menu.
        final MyItemLayout finalContentView = (MyItemLayout) convertView;
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Credentials are read at click time; a missing key is sent as an empty string.
                SharedPreferences sp = mContext.getSharedPreferences(mContext.getString(R.string.shar_phoneno), Context.MODE_PRIVATE);
                String phoneno = sp.getString("phoneno", "");
                String pwd = sp.getString("pwd", "");

                Map<String, String> map = new HashMap<>();
                map.put("phoneno", phoneno);
                map.put("pwd", pwd);
                // The record's accid goes under the key "id". Unlike the apply-record delete, no
                // dtid is sent.
                map.put("id", myModel.getAccid());
                map.put("appversion", PhoneUtil.getVersion(mContext));

                Log.d(TAG, "onClick: "+myModel.getAccid());
                HttpManager.getService().delaccreditinfo(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PwdBean>() {
                            @Override
                            public void onNext(PwdBean pwdBean) {
                                // Only the exact result "succ" removes the entry; the list changes
                                // only on the main thread, where the result arrives.
                                if (pwdBean.getResult().equals("succ")) {
                                    // Removal followed by notifyDataSetChanged rebinds the rows,
                                    // so later items move up one position.
                                    data.remove(position);
                                    finalContentView.smoothCloseMenu();
                                    notifyDataSetChanged();
                                    // On success the toast also shows the server's cause rather
                                    // than a fixed message.
                                    MyToast.showToast(mContext, pwdBean.getCause());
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
     * Caches the five text views of one row; xiaoquname holds the doors text.
     */
    private static class ViewHolder {
        TextView xiaoquname, tel, stime, etime, delete;
    }
}
