/*
 * Shows every image in the device's external media store in a grid, newest modified first, and
 * lets the user toggle each one. The selection lives in the static MyAdapter.mSelectedImage list,
 * which is cleared when this screen opens. "Done" (ok) rebuilds Bimp.tempSelectBitmap from that
 * list, with a compressed bitmap per path, and returns RESULT_OK.
 */
package com.cn.telsatro.openmydoor.photoSelector;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.photoSelector.adapter.MyAdapter;
import com.cn.telsatro.openmydoor.photoSelector.model.ImageBean;
import com.cn.telsatro.openmydoor.photoSelector.utils.Bimp;
import com.cn.telsatro.openmydoor.photoSelector.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机相册：点选图片，“完成”后选中的图片放入 Bimp.tempSelectBitmap 并返回 RESULT_OK
 */
public class AlbumActivity extends BaseActivity {
    private List<String> mPaths = new ArrayList<>();
    private MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        // Asks only for the file path column, so it is read as index 0 below. Sorting by
        // DATE_MODIFIED DESC puts the newest files first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves the grid empty instead of failing. The cursor is closed once every
        // path has been copied out.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mPaths.add(cursor.getString(0));
            }
            cursor.close();
        }
        // Clears the shared selection each time the album opens, so earlier choices are not shown
        // as checked.
        MyAdapter.mSelectedImage.clear();
        mAdapter = new MyAdapter(this, mPaths);
        GridView grid = (GridView) findViewById(R.id.album_grid);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mPaths.get(position);
                // remove returns true when the path was already selected, so a tap unselects a
                // selected image and selects any other one.
                if (!MyAdapter.mSelectedImage.remove(path)) {
                    MyAdapter.mSelectedImage.add(path);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public void back(View view) {
        finish();
    }

    public void ok(View view) {
        // The chosen images replace the earlier ones instead of being added to them, and each path
        // is decoded again as a compressed bitmap.
        Bimp.tempSelectBitmap.clear();
        for (String path : MyAdapter.mSelectedImage) {
            ImageBean bean = new ImageBean();
            bean.setBitmap(BitmapUtils.getCompressedBitmap(this, path));
            bean.setPath(path);
            Bimp.tempSelectBitmap.add(bean);
        }
        setResult(RESULT_OK);
        finish();
    }
}
