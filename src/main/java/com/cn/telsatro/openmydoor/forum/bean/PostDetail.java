/*
 * Holds one post's detail as text fields with getters only, so nothing here changes a value once
 * it is filled. The poster, title, body, time, counts, like state and picture list are read
 * straight off the getters, and any field the reply leaves out stays null.
 */
package com.cn.telsatro.openmydoor.forum.bean;

import java.util.List;

/**
 * Reply to post!getpostdetail.action. zan and liuyan hold whole numbers as text.
 */
public class PostDetail {

    private String result;
    private String islouzhu;
    private String zan;
    private String liuyan;
    private String collect;
    private String userImage;
    private String name;
    private String title;
    private String subTitle;
    private String time;
    private String zantype;
    /**
     * Stays null, not an empty list, when the reply has no imageArr key; each entry keeps only one
     * picture address.
     */
    private List<ImageArrBean> imageArr;

    public String getResult() {
        return result;
    }

    public String getIslouzhu() {
        return islouzhu;
    }

    public String getZan() {
        return zan;
    }

    public String getLiuyan() {
        return liuyan;
    }

    public String getCollect() {
        return collect;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTime() {
        return time;
    }

    public String getZantype() {
        return zantype;
    }

    public List<ImageArrBean> getImageArr() {
        return imageArr;
    }

    /**
     * One picture of the post, holding only its address.
     */
    public static class ImageArrBean {
        private String imageurl;

        public String getImageurl() {
            return imageurl;
        }
    }
}
