/*
 * Supplies one ImageView per Image, loading each URL with Glide. NineGridlayout calls getView once
 * per item and lays the views out in its grid, so ordinary ListView-style recycling does not apply
 * there.
 */
package com.cn.telsatro.openmydoor.ninegridview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn.telsatro.openmydoor.R;

import java.util.List;

/**
 * 九宫格的图片适配器：每张图片一个 ImageView，由 Glide 从网络加载
 */
public class NineAdapter extends BaseAdapter {
    private Context mContext;
    private List<Image> mData;

    public NineAdapter(Context mContext, List<Image> mData) {
        this.mContext = mContext;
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
        // The given view is reused only if it is an ImageView. NineGridlayout always passes null,
        // so each call from it builds a new ImageView.
        ImageView imageView = view instanceof ImageView ? (ImageView) view : new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide stores both the original and the resized image in its disk cache, shows tupian
        // while loading and shibaitu if the load fails.
        Glide.with(mContext).load(mData.get(i).getUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.tupian)
                .error(R.drawable.shibaitu)
                .into(imageView);
        return imageView;
    }
}
