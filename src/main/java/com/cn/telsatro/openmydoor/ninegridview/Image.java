/*
 * Wraps one image URL, which NineAdapter hands to Glide to load.
 */
package com.cn.telsatro.openmydoor.ninegridview;

/**
 * 九宫格中的一张网络图片
 */
public class Image {
    private String url;

    public Image(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
