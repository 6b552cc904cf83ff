/*
 * List adapter that shows an array of community names, one per row, in Android's built-in
 * single-text row layout; each row's position also serves as its item id.
 */
package com.cn.telsatro.openmydoor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 搜索到的小区列表，每行一个小区名称
 */
public class CommAdapter extends BaseAdapter {

    private String[] names;
    private LayoutInflater inflater;

    public CommAdapter(Context context, String[] names) {
        this.names = names;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list supplies one and inflates a new row only when it
        // does not.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(names[position]);
        return convertView;
    }
}
