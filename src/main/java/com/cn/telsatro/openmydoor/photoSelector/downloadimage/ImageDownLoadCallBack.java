package com.cn.telsatro.openmydoor.photoSelector.downloadimage;

import android.graphics.Bitmap;

/**
 * 下载图片的回调
 */
public interface ImageDownLoadCallBack {
    /** 
     * 下载图片成功 
     *  
     * @param bitmap 
     */  
    public void onDownLoadSuccess(Bitmap bitmap);  
    /** 
     * 下载图片失败 
     */  
    public void onDownLoadFail();
}
