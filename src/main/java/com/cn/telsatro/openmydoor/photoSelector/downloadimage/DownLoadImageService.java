/*
 * Loads the image at a URL into a full-size Bitmap with Glide when run, then reports through
 * ImageDownLoadCallBack: onDownLoadSuccess with the bitmap, or onDownLoadFail. The context, URL
 * and callback are fixed at construction.
 */
package com.cn.telsatro.openmydoor.photoSelector.downloadimage;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

/**
 * 异步下载图片
 */
public class DownLoadImageService implements Runnable{
	private ImageDownLoadCallBack callBack;// 回调接口  
    private String url;// 此线程需要下载的图片的url  
    private Context context;
	public DownLoadImageService(Context context,String url, ImageDownLoadCallBack callBack) {  
        this.url = url;  
        this.callBack = callBack;  
        this.context = context;
    }  

	@Override
    public void run() {  
		 Bitmap bitmap = null;// 加载得到的图片  
        boolean success = false;// 标记图片是否加载成功  
        try {  
        	// get() blocks the running thread until the load ends. An exception or a null bitmap
        	// leaves success false, so the finally block fires exactly one of the two callbacks,
        	// on this same thread.
        	bitmap = Glide.with(context).load(url).asBitmap().into(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).get();  
            if (bitmap != null) {  
                success = true;  
            }  
        } catch (Exception e) {  
            e.printStackTrace();
        } finally {  
            if (success) {  
                callBack.onDownLoadSuccess(bitmap);// 成功图片后面需要使用，故需要传出去  
            } else {  
                callBack.onDownLoadFail();  
            }  
        } 
    }  
}
