/*
 * Grid adapter over a list of SdDoor entries. Each cell inflates item_sdkaimen and shows the
 * door's name, and the position serves as the item id. The list is stored, not copied, so each
 * call reads its current contents.
 */
package com.cn.telsatro.openmydoor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Bean.SdDoor;
import com.cn.telsatro.openmydoor.R;

import java.util.List;

/**
 * 远程开门的门列表（九宫格），每项一个门的图标和名称
 */
public class SdkaimenAdapter extends BaseAdapter {
    private List<SdDoor> list;
    private Context context;

    public SdkaimenAdapter(List<SdDoor> list, Context context) {
        this.list = list;
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing parent with attachToRoot false keeps the layout params from item_sdkaimen and
        // leaves attaching the cell to the grid.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sdkaimen, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_door_name)).setText(list.get(position).getName());
        return convertView;
    }
}
