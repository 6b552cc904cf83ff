/*
 * Holds one work-order post's detail: the same poster, text, count and like fields as a plain
 * post's detail, plus jobstate and the staff's handling in replytime, feedback and replyimgs. Two
 * picture lists with separate element types keep the poster's pictures apart from the handling
 * pictures, though each element holds only an image address.
 */
package com.cn.telsatro.openmydoor.forum.bean;

import java.util.List;

/**
 * Reply to post!getjobpostdetail.action. jobstate "3"/"4" carries the handling (feedback, replytime, replyimgs).
 */
public class WorkPostDetail {

    private String result;
    private String islouzhu;
    private String zan;
    private String liuyan;
    private String collect;
    private String name;
    private String title;
    private String subTitle;
    private String time;
    private String jobstate;
    private String replytime;
    private String feedback;
    private String zantype;
    private List<ImageArrBean> imageArr;
    /**
     * These are the handling's pictures, kept apart from imageArr; either list stays null if the
     * reply leaves its key out.
     */
    private List<ReplyimgsBean> replyimgs;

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

    public String getJobstate() {
        return jobstate;
    }

    public String getReplytime() {
        return replytime;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getZantype() {
        return zantype;
    }

    public List<ImageArrBean> getImageArr() {
        return imageArr;
    }

    public List<ReplyimgsBean> getReplyimgs() {
        return replyimgs;
    }

    public static class ImageArrBean {
        private String imageurl;

        public String getImageurl() {
            return imageurl;
        }
    }

    /**
     * Same shape as ImageArrBean but a distinct type, so one list cannot be assigned to the other.
     */
    public static class ReplyimgsBean {
        private String imageurl;

        public String getImageurl() {
            return imageurl;
        }
    }
}
