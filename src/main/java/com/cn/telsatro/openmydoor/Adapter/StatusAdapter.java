/*
 * Lists ApplyInfo records as rows and lets each one be deleted on the server. getView reuses rows
 * through a StatusHolder tag. It fills in the community name and either a phone number or a
 * building/unit pair depending on dtid, then sets the status image and text visibility from
 * applystatus. The delete button sends the stored phone number and pwd, the record id, dtid and
 * app version through HttpManager's delapplyinfo, and handles the reply on the main thread. A
 * "succ" reply removes the item from the backing list and refreshes the adapter.
 */
package com.cn.telsatro.openmydoor.Adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Bean.ApplyInfo;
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

public class StatusAdapter extends BaseAdapter implements View.OnClickListener {


    Context mContext;
    List<ApplyInfo> applyInfoList;
    LayoutInflater inflater;


    public StatusAdapter(Context context, List<ApplyInfo> applyInfos) {
        this.mContext = context;
        this.applyInfoList = applyInfos;
        inflater = LayoutInflater.from(mContext);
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
        // All rows report id 0.
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        StatusHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_status, parent, false);
            holder = new StatusHolder();
            holder.tv_xiaoquname = (TextView) convertView.findViewById(R.id.tv_status_xiaoquname);
            holder.tv_louhao = (TextView) convertView.findViewById(R.id.tv_status_xiaoqulh);
            holder.tv_danyuan = (TextView) convertView.findViewById(R.id.tv_status_xiaoqdy);
            holder.tv_status_third = (TextView) convertView.findViewById(R.id.tv_status_chuli);
            // The field names follow the holder rather than the view ids: tv_applydesc is bound to
            // tv_status_third, and tv_status_third to tv_status_chuli.
            holder.tv_applydesc = (TextView) convertView.findViewById(R.id.tv_status_third);
            holder.view_second = convertView.findViewById(R.id.view_second);
            holder.img_status_third = (ImageView) convertView.findViewById(R.id.img_status_end);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);

        } else {
            holder = (StatusHolder) convertView.getTag();
        }

        final ApplyInfo applyInfo = applyInfoList.get(position);

        String lh = applyInfo.getLouhao();
        String dy = applyInfo.getDanyuan();
        holder.tv_xiaoquname.setText(applyInfo.getXiaoquname());
        // For dtid "1" or "2", the two text views show a label and then getYezhutel followed by
        // ")". For "0", they show louhao in tv_danyuan and danyuan in tv_louhao, wrapped in
        // parentheses; louhao "5" and danyuan "2" give "(5" and "2)". Any other dtid writes
        // nothing here, so a recycled row keeps its previous text.
        if ("1".equals(applyInfo.getDtid()) || "2".equals(applyInfo.getDtid())) {
            holder.tv_danyuan.setText("(业主电话:");
            holder.tv_louhao.setText(applyInfo.getYezhutel()+")");
        } else if ("0".equals(applyInfo.getDtid())) {
            holder.tv_danyuan.setText("(" + lh);
            holder.tv_louhao.setText(dy+")");
        }

        holder.tv_applydesc.setText(applyInfo.getApplydesc());
        // Status "0" shows the dengdaijieguo image and makes tv_status_third visible. "1" and "2"
        // colour view_second #00b47f, hide that text and set their own image. Status "0" does not
        // reset view_second's colour, and any other status changes none of these views.
        if ("0".equals(applyInfo.getApplystatus())) {
            holder.img_status_third.setImageResource(R.mipmap.dengdaijieguo);
            holder.tv_status_third.setVisibility(View.VISIBLE);
            holder.tv_applydesc.setText(applyInfo.getApplydesc());
        } else if ("1".equals(applyInfo.getApplystatus())) {
            holder.view_second.setBackgroundColor(Color.parseColor("#00b47f"));
            holder.tv_status_third.setVisibility(View.GONE);
            holder.img_status_third.setImageResource(R.mipmap.yijieshou);
            holder.tv_applydesc.setText(applyInfo.getApplydesc());
        } else if ("2".equals(applyInfo.getApplystatus())) {
            holder.view_second.setBackgroundColor(Color.parseColor("#00b47f"));
            holder.tv_status_third.setVisibility(View.GONE);
            holder.img_status_third.setImageResource(R.mipmap.shibai);
            holder.tv_applydesc.setText(applyInfo.getApplydesc());
        }
        // The cast needs the root of item_status to be a MyItemLayout. The final copy lets the
        // callback below call smoothCloseMenu on the row it was created for.
        final MyItemLayout finalContentView = (MyItemLayout) convertView;
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone number and pwd are read from the private preferences file named by
                // R.string.shar_phoneno and default to empty strings when absent. They are sent
                // with the record id, dtid and the version from PhoneUtil.
                SharedPreferences sp = mContext.getSharedPreferences(mContext.getString(R.string.shar_phoneno), Activity.MODE_PRIVATE);
                String userphone = sp.getString("phoneno", "");
                String userpwd = sp.getString("pwd", "");
                Map<String, String> map = new HashMap<>();
                map.put("phoneno", userphone);
                map.put("pwd", userpwd);
                map.put("id", applyInfo.getId());
                map.put("dtid", String.valueOf(applyInfo.getDtid()));
                map.put("appversion", PhoneUtil.getVersion(mContext));

                // The request is subscribed on an IO scheduler and observed on the main thread, so
                // onNext and onFail can change the list and views directly.
                HttpManager.getService().delapplyinfo(map).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProgressSubscriber<PwdBean>(new SubscriberOnNextListener<PwdBean>() {
                            @Override
                            public void onNext(PwdBean pwdBean) {
                                // position is the value captured when this row was bound. remove
                                // followed by notifyDataSetChanged rebinds the rows, so each one
                                // gets a new listener with its current position. Any result other
                                // than "succ" leaves the list untouched and shows getCause.
                                if (pwdBean.getResult().equals("succ")) {
                                    applyInfoList.remove(position);
                                    finalContentView.smoothCloseMenu();
                                    notifyDataSetChanged();
                                    MyToast.showToast(mContext, "已删除");
                                } else {
                                    MyToast.showToast(mContext, pwdBean.getCause());
                                }
                            }

                            @Override
                            public void onFail() {
                                // A failed call only shows the net_error string; the list and the
                                // row stay as they were.
                                MyToast.showToast(mContext, mContext.getString(R.string.net_error));
                            }
                        }, mContext));
            }
        });
        return convertView;
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Holds one row's child views so recycled rows skip findViewById.
     */
    class StatusHolder {
        TextView tv_xiaoquname;
        TextView tv_louhao;
        TextView tv_danyuan;
        TextView tv_status_third;
        TextView tv_applydesc;
        TextView delete;
        View view_second;
        ImageView img_status_third;
    }


}
