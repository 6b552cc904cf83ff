/*
 * Holds one page of replies read through getters. Only zan and zantype have setters, so a reply's
 * like count and like state can be changed in place after loading, while every other field keeps
 * what the reply carried.
 */
package com.cn.telsatro.openmydoor.forum.bean;

import java.util.List;

/**
 * Reply to post!getpostreplys.action: one page of replies (an empty page is the end).
 */
public class PostPinlun {

    private String result;
    private List<ReplylistBean> replylist;

    public String getResult() {
        return result;
    }

    public List<ReplylistBean> getReplylist() {
        return replylist;
    }

    public static class ReplylistBean {
        private String replyid;
        private String name;
        private String time;
        private String rtype;
        private String pname;
        private String content;
        private String zan;
        private String zantype;
        private String img;

        public String getReplyid() {
            return replyid;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getRtype() {
            return rtype;
        }

        public String getPname() {
            return pname;
        }

        public String getContent() {
            return content;
        }

        public String getZan() {
            return zan;
        }

        /**
         * The count is text, so an updated value must be written back as a string, e.g. "5" rather
         * than the number 5.
         */
        public void setZan(String zan) {
            this.zan = zan;
        }

        public String getZantype() {
            return zantype;
        }

        /**
         * Stored as text like zan; nothing here ties the two setters together, so a caller that
         * updates one must update the other itself.
         */
        public void setZantype(String zantype) {
            this.zantype = zantype;
        }

        public String getImg() {
            return img;
        }
    }
}
