/*
 * Adapts a list of image file paths to album grid cells, each with a downscaled thumbnail and a
 * checkbox. The static mSelectedImage list holds the selected paths and is shared with
 * AlbumActivity and GalleryActivity, so a cell's checked state is computed from it on every
 * getView.
 */
package com.cn.telsatro.openmydoor.photoSelector.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.cn.telsatro.openmydoor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片的适配器；mSelectedImage 记录所有已选图片的路径
 */
public class MyAdapter extends BaseAdapter {
    /**
     * Static, so it outlives any one adapter. AlbumActivity clears it when it opens, toggles paths
     * in it, and reads it in ok. GalleryActivity removes deleted paths from it.
     */
    public static List<String> mSelectedImage = new ArrayList<>();
    private LayoutInflater mInflater;
    private List<String> mData;

    public MyAdapter(Context context, List<String> mData) {
        mInflater = LayoutInflater.from(context);
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.item_album, viewGroup, false);
        }
        // inSampleSize 4 decodes at a quarter of the width and height, a sixteenth of the pixels,
        // so a 4000x3000 photo becomes 1000x750. The file is decoded again each time a cell is
        // bound.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        ((ImageView) view.findViewById(R.id.album_image)).setImageBitmap(BitmapFactory.decodeFile(mData.get(i), options));
        ((CheckBox) view.findViewById(R.id.album_check)).setChecked(mSelectedImage.contains(mData.get(i)));
        return view;
    }
}
