/*
 * Models a post-list reply: result and cause, plus entries whose fields are all strings except the
 * list of image beans.
 */
package com.cn.telsatro.openmydoor.forum.bean;

import java.util.List;

/**
 * Reply to post!getpostlist.action: one page of a community's posts.
 */
public class Post {

    private String result;
    private String cause;
    private List<PostlistBean> postlist;

    /**
     * MyZanActivity acts on the reply only when this equals "succ".
     */
    public String getResult() {
        return result;
    }

    public String getCause() {
        return cause;
    }

    public List<PostlistBean> getPostlist() {
        return postlist;
    }

    /**
     * Entries hold no community id; MyZanActivity keeps that in a parallel list.
     */
    public static class PostlistBean {
        private String postid;
        private String name;
        private String title;
        private String subTitle;
        private String time;
        private String liuyan;
        private String zhiding;
        private String jin;
        private String zan;
        /**
         * MyZanActivity treats any value other than "false" as a post the user liked; zan, beside
         * it, is a separate field.
         */
        private String zantype;
        private String userImage;
        /**
         * Each image is wrapped in an ImageArrBean holding one imageurl rather than being a bare
         * string.
         */
        private List<ImageArrBean> imageArr;

        public String getPostid() {
            return postid;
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

        public String getLiuyan() {
            return liuyan;
        }

        public String getZhiding() {
            return zhiding;
        }

        public String getJin() {
            return jin;
        }

        public String getZan() {
            return zan;
        }

        public String getZantype() {
            return zantype;
        }

        public String getUserImage() {
            return userImage;
        }

        public List<ImageArrBean> getImageArr() {
            return imageArr;
        }
    }

    /**
     * Nested directly in Post, not in PostlistBean, so it is referred to as Post.ImageArrBean.
     */
    public static class ImageArrBean {
        private String imageurl;

        public String getImageurl() {
            return imageurl;
        }
    }
}
