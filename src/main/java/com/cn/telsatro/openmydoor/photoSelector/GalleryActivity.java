/*
 * Shows one selected image full-size and can delete it from the selection. The image is found by
 * the "ID" extra as a position in Bimp.tempSelectBitmap, with 0 as the default. Deleting removes
 * it from both that list and MyAdapter.mSelectedImage before closing.
 */
package com.cn.telsatro.openmydoor.photoSelector;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.photoSelector.adapter.MyAdapter;
import com.cn.telsatro.openmydoor.photoSelector.utils.Bimp;

/**
 * 查看一张已选图片（extra "ID" 为其在 Bimp.tempSelectBitmap 中的位置），可删除
 */
public class GalleryActivity extends BaseActivity {
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Read once at creation; delete later uses the same position.
        position = getIntent().getIntExtra("ID", 0);
        ((ImageView) findViewById(R.id.gallery_image)).setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
    }

    public void back(View view) {
        finish();
    }

    public void delete(View view) {
        // The path is read through the position before the entry is removed, since after the
        // removal that position refers to a different image or to none.
        MyAdapter.mSelectedImage.remove(Bimp.tempSelectBitmap.get(position).getPath());
        Bimp.tempSelectBitmap.remove(position);
        finish();
    }
}
