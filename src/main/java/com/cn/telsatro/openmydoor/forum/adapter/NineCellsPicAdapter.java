/*
 * Shows an array of image urls as square cells. Each cell is sized to a third of the screen width
 * after a margin chosen by type, and its image is loaded through Glide with placeholder and error
 * drawables.
 */
package com.cn.telsatro.openmydoor.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.util.PhoneUtil;

public class NineCellsPicAdapter extends BaseAdapter {
    private Context context;
    private String[] strings;
    private LayoutInflater inflater;
    public int type;
    public static int size;

    public NineCellsPicAdapter(Context context, String[] strings, int type) {
        this.context = context;
        this.strings = strings;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return strings.length;
    }

    @Override
    public Object getItem(int position) {
        // Every position returns 0, so the item is read from strings by position instead.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates item_netimg only when no recycled view is given, and caches its ImageView in
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_netimg, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.net_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Type 0 subtracts 72 dp and any other type 24 dp, and each cell then takes a third with
        // integer division. For example, a 1080 px screen where 72 dp is 216 px gives (1080 - 216)
        // / 3 = 288 px square cells.
        if (type == 0){
             int width = wm.getDefaultDisplay().getWidth() - PhoneUtil.Dp2Px(context, 72);
            ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
            lp.width = width / 3;
            lp.height = width / 3;
            holder.image.setLayoutParams(lp);
        }else {
             int width = wm.getDefaultDisplay().getWidth() - PhoneUtil.Dp2Px(context, 24);
            ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
            lp.width = width / 3;
            lp.height = width / 3;
            holder.image.setLayoutParams(lp);
        }
        // Glide shows tupian while loading and shibaitu on failure, and caches on disk with
        // DiskCacheStrategy.ALL.
        Glide.with(context).load(strings[position])
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.tupian)
                .error(R.drawable.shibaitu)
                .into(holder.image);
        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
    }
}
