/*
 * Builds the cells of the selected-picture grid from Bimp.tempSelectBitmap. Each selected image
 * gets one cell, and while fewer than maxCount are selected an extra last cell shows an add icon.
 * It reads the shared list on every call, so notifyDataSetChanged after the list changes is enough
 * to refresh it.
 */
package com.cn.telsatro.openmydoor.photoSelector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.photoSelector.utils.Bimp;

/**
 * 已选图片的九宫格：每张图片一格，未满 maxCount 张时最后一格为“添加”
 */
public class PictureAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private int maxCount;

    public PictureAdapter(Context context, int maxCount) {
        mInflater = LayoutInflater.from(context);
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        int size = Bimp.tempSelectBitmap.size();
        // Adds one cell for the add button while below the limit. With maxCount 9, three images
        // give 4 cells and nine give 9.
        return size < maxCount ? size + 1 : size;
    }

    @Override
    public Object getItem(int position) {
        // Cells hold no item of their own, so the position itself is returned.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_picture, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
        // A position equal to the list size can only be the add cell, because that cell exists
        // only when size < maxCount.
        if (position == Bimp.tempSelectBitmap.size()) {
            image.setImageResource(android.R.drawable.ic_input_add);
        } else {
            image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
        }
        return convertView;
    }
}
