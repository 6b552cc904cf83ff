/*
 * Shows a list of strings as rows with a check box and an image, and tracks a selected flag for
 * each position in a static map that every instance shares. The constructor replaces that map and
 * fills positions 0 to size-1 with false. getView reads the flag to pick the image and the check
 * state, and a click on the row's upper layout flips it.
 */
package com.cn.telsatro.openmydoor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;

import java.util.HashMap;
import java.util.List;

public class ListViewAdapter extends BaseAdapter {
    private List<String> beans;
    private Context context;

    /**
     * Static, so it is shared by all ListViewAdapter instances and by callers of getIsSelected;
     * each new adapter overwrites it with a fresh map.
     */
    private static HashMap<Integer, Boolean> isSelected;

    public ListViewAdapter(Context context, List<String> beans) {
        this.beans = beans;
        this.context = context;
        isSelected = new HashMap<Integer, Boolean>();
        initDate();
    }

    private void initDate() {
        for (int i = 0; i < beans.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String bean = beans.get(position);
        // A new row is inflated on every call and the passed convertView is not reused, so the
        // holder and click listener are rebuilt each time the row is bound.
        convertView = LayoutInflater.from(context).inflate(R.layout.item, null);
        final ViewHolder holder = new ViewHolder();
        holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);
        holder.tvName = (TextView) convertView.findViewById(R.id.door_id);

        holder.linear_layout_up = convertView.findViewById(R.id.linear_layout_up);
        holder.item_line = convertView.findViewById(R.id.item_line);
        holder.imageView= (ImageView) convertView.findViewById(R.id.image);

        convertView.setTag(holder);
        holder.tvName.setText(bean);

        holder.linear_layout_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and swaps the image straight away; the check box only catches up
                // with the map the next time getView binds this row. setIsSelected stores the same
                // map back.
                if (isSelected.get(position)) {
                    isSelected.put(position, false);
                    setIsSelected(isSelected);
                    holder.imageView.setImageResource(R.mipmap.author);
                } else {
                    isSelected.put(position, true);
                    setIsSelected(isSelected);
                    holder.imageView.setImageResource(R.mipmap.author_select);
                }
            }
        });
        if (isSelected.get(position)) {
            holder.imageView.setImageResource(R.mipmap.author_select);
        }else {
            holder.imageView.setImageResource(R.mipmap.author);
        }
        // Only the last row hides its divider; every other row is freshly inflated and keeps the
        // layout's default visibility.
        if (position==beans.size()-1){
            holder.item_line.setVisibility(View.GONE);
        }
        holder.cb.setChecked(getIsSelected().get(position));
        return convertView;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        ListViewAdapter.isSelected = isSelected;
    }

    class ViewHolder {
        CheckBox cb;
        TextView tvName;
        View linear_layout_up;
        ImageView imageView;
        View item_line;

    }
}
