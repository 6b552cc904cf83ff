/*
 * Binds a list of Msg.MsgsBean messages to item_msg rows, reusing recycled row views through a
 * MsgHolder stored as the view's tag. Each row shows the type text, title and time, picks an icon
 * from the message type id, hides the divider under the last row, and shows the hongdian marker
 * unless the status is "2".
 */
package com.cn.telsatro.openmydoor.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Bean.Msg;
import com.cn.telsatro.openmydoor.R;

import java.util.List;

public class MsgAdapter extends BaseAdapter {


    private List<Msg.MsgsBean> list;
    private LayoutInflater inflater;
    private static final String TAG = "MsgAdapter";
    private Context mContext;

    public MsgAdapter(List<Msg.MsgsBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        MsgHolder holder;
        // Child views are looked up only when a row is first inflated; a recycled view brings its
        // holder in its tag, so the lookups happen once per view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_msg, parent, false);
            holder = new MsgHolder();
            holder.msg_type = (TextView) convertView.findViewById(R.id.msg_head);
            holder.msg_title = (TextView) convertView.findViewById(R.id.msg_body);
            holder.msg_time = (TextView) convertView.findViewById(R.id.msg_time);
            holder.hongdian = (ImageView) convertView.findViewById(R.id.hongdian);
            holder.img_msg = (ImageView) convertView.findViewById(R.id.img_msg);
            holder.view_line= convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (MsgHolder) convertView.getTag();
        }


        final Msg.MsgsBean msg = list.get(position);
        Log.d(TAG, "getView: "+msg.getStatus());
        holder.msg_type.setText(msg.getMsgtype());
        holder.msg_title.setText(msg.getMsgtitle());

        // Type ids "0" to "4" and "6" each map to one icon. Any other id leaves whatever icon the
        // recycled view last showed, and a null id throws here because equals is called on it.
        if (msg.getMsgtypeid().equals("2")) {
            holder.img_msg.setImageResource(R.mipmap.xitong);
        } else if (msg.getMsgtypeid().equals("1")) {
            holder.img_msg.setImageResource(R.mipmap.kaimentongzhi);
        } else if (msg.getMsgtypeid().equals("3")) {
            holder.img_msg.setImageResource(R.mipmap.application_notice);
        } else if (msg.getMsgtypeid().equals("0")) {
            holder.img_msg.setImageResource(R.mipmap.wuye_smg);
        } else if (msg.getMsgtypeid().equals("4")) {
            holder.img_msg.setImageResource(R.drawable.jiaofeitongzhi_icon);
        }else if (msg.getMsgtypeid().equals("6")) {
            holder.img_msg.setImageResource(R.drawable.baoxiu_smg);
        }
        holder.msg_time.setText(msg.getTime());
        // Both branches set visibility because a recycled view may still have its divider hidden
        // from an earlier last-row binding; with 3 messages, only position 2 hides it.
        if (list.size()-1==position){
            holder.view_line.setVisibility(View.GONE);
        }else {
            holder.view_line.setVisibility(View.VISIBLE);
        }

        // status "2" means the message has been read
        if ("2".equals(msg.getStatus())){
            // Calling equals on the literal means a null status raises no error and falls to the
            // else branch, which shows the marker.
            holder.hongdian.setVisibility(View.GONE);
        }else {
            holder.hongdian.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    /**
     * Caches the six child views of one row so recycled rows skip findViewById.
     */
    class MsgHolder {
        TextView msg_type;
        TextView msg_title;
        TextView msg_time;
        ImageView hongdian;
        ImageView img_msg;
        View view_line;
    }
}
