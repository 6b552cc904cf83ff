/*
 * Full-screen image viewer. The starting intent supplies a string array of URLs under StringArray
 * and a start index. A ViewPager shows one zoomable PhotoView per URL, loaded by Glide with
 * placeholder and error images. The index field and the "n/total" label follow the selected page,
 * and tapping any image closes the screen. The save button downloads the current page's URL
 * through DownLoadImageService on a shared single-thread executor. The bitmap is written as a JPEG
 * under /sdcard/wjhl/, announced to the media scanner, and a toast reports the outcome on the UI
 * thread.
 */
package com.cn.telsatro.openmydoor.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.photoSelector.downloadimage.DownLoadImageService;
import com.cn.telsatro.openmydoor.photoSelector.downloadimage.ImageDownLoadCallBack;
import com.cn.telsatro.openmydoor.util.MyToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageViewPagerActivity extends BaseActivity {

    private static final String TAG = "ImageViewPagerActivity";
    @Bind(R.id.pager)
    ViewPager mPager;
    @Bind(R.id.tv_size)
    TextView tvSize;
    @Bind(R.id.btn_save)
    Button btnSave;

    /**
     * Required extra. The adapter count, the label total and the offscreen limit all come from its
     * length.
     */
    private String[] imageUrls;
    /**
     * Zero-based position of the shown page. It starts from the index extra and is updated by
     * onPageSelected, and onClick saves imageUrls[index].
     */
    private int index;
    /**
     * Each save overwrites this with the newly written file, whose path is then sent to the media
     * scanner.
     */
    private File currentFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_pager);

          /*隐藏最上面的状态栏，也就是隐藏系统时间，电信号等等*/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        index = intent.getIntExtra("index", 0);


        //传过来的图片地址
        imageUrls = bundle.getStringArray("StringArray");


        // The label is one-based, so index 0 with three URLs reads 1/3.
        tvSize.setText(index + 1 + "/" + imageUrls.length);

        mPager = (ViewPager) findViewById(R.id.pager);
        float density = getResources().getDisplayMetrics().density;
        // The gap between pages is 15 dp converted to pixels, for example 45 px at density 3.0.
        mPager.setPageMargin((int) (15 * density));
        // The limit equals the URL count, so every page, once created, stays attached instead of
        // being destroyed and reloaded while swiping.
        mPager.setOffscreenPageLimit(imageUrls.length);

        mPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return imageUrls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the PhotoView itself, which instantiateItem returns after
                // adding it, so identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                PhotoView imageView = new PhotoView(ImageViewPagerActivity.this);

                // enable turns on PhotoView's zoom gestures, and FIT_CENTER scales the whole image
                // into the page.
                imageView.enable();
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                //加载缓存图片
                Glide.with(ImageViewPagerActivity.this).load(imageUrls[position])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.tupian)
                        .error(R.drawable.shibaitu)
                        .into(imageView);
                // The pager expects the page view to be in the container before instantiateItem
                // returns it.
                container.addView(imageView);
                Log.d(TAG, "instantiateItem: " + position + "-" + imageUrls[position]);

                // A single tap on any page closes the viewer.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes the addView from instantiateItem for pages the pager releases.
                container.removeView((View) object);
            }

        });
        // This is set after the adapter so the start page exists. The listener added next never
        // sees this initial selection, which is why the label was set earlier from index.
        mPager.setCurrentItem(index);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvSize.setText(position + 1 + "/" + imageUrls.length);
                index = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @OnClick(R.id.btn_save)
    public void onClick() {

        //下载图片
        DownLoadImageService service = new DownLoadImageService(this, imageUrls[index], new ImageDownLoadCallBack() {

            @Override
            public void onDownLoadSuccess(Bitmap bitmap) {
                // 在这里执行图片保存方法
                saveImageToGallery(ImageViewPagerActivity.this, bitmap);

                Log.d(TAG, "onDownLoadSuccess: ");

                // Posting through runOnUiThread shows the toast on the main thread, whatever
                // thread delivers the callback.
                runOnUiThread(new Runnable() { public void run() { MyToast.showToast(ImageViewPagerActivity.this,"保存成功"); } });

            }

            @Override
            public void onDownLoadFail() {
                // 图片保存失败
                runOnUiThread(new Runnable() { public void run() { MyToast.showToast(ImageViewPagerActivity.this,"保存失败"); } });
            }
        });
        //启动图片下载线程
        runOnQueue(service);

    }

    /**
     * The executor is static and created lazily on first use, so one worker thread is shared by
     * all instances and outlives each activity. Downloads run one at a time in submission order.
     */
    private static ExecutorService singleExecutor = null;

    /**
     * 使用Java中的线程池单例启动一个Runable线程对象
     */
    public void runOnQueue(Runnable runnable) {
        if (singleExecutor == null) {
            singleExecutor = Executors.newSingleThreadExecutor();
        }
        singleExecutor.submit(runnable);
    }

    /**
     * Creates /sdcard/wjhl/ if needed, then writes the bitmap there as a JPEG at quality 100. The
     * file is named by the current time in milliseconds.
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {

        // 首先保存图片
        String dirPath = "/sdcard/wjhl/";
        File appDir = new File(dirPath);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        currentFile = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(currentFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // fos stays null when opening the file failed, so close runs only for a stream that
            // was actually opened.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 其次通知系统图库扫描该文件
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(currentFile.getPath()))));
    }
}
