/*
 * Holds a page of work-order posts, with result and cause giving the call's outcome. Each
 * PostlistBean row has the post's text, its counts and like state as strings, its order state and
 * its own picture list. ImageArrBean is this class's own type, separate from the same-named ones
 * in PostDetail and WorkPostDetail, so their picture lists cannot be passed to one another.
 */
package com.cn.telsatro.openmydoor.forum.bean;

import java.util.List;

/**
 * Reply to post!getpostjoblist.action. state "2" 调度中, "3" 已完成, else 已受理.
 */
public class WorkPost {

    private String result;
    private String cause;
    private List<PostlistBean> postlist;

    public String getResult() {
        return result;
    }

    public String getCause() {
        return cause;
    }

    public List<PostlistBean> getPostlist() {
        return postlist;
    }

    public static class PostlistBean {
        private String postid;
        private String name;
        private String title;
        private String subTitle;
        private String time;
        private String liuyan;
        private String zan;
        private String state;
        private String zantype;
        /**
         * Stays null, not empty, when a row has no imageArr key.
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

        public String getZan() {
            return zan;
        }

        public String getState() {
            return state;
        }

        public String getZantype() {
            return zantype;
        }

        public List<ImageArrBean> getImageArr() {
            return imageArr;
        }
    }

    /**
     * Declared beside PostlistBean rather than inside it, yet used only by PostlistBean's
     * imageArr.
     */
    public static class ImageArrBean {
        private String imageurl;

        public String getImageurl() {
            return imageurl;
        }
    }
}
