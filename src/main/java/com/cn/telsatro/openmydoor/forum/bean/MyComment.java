/*
 * Holds a reply-list response: a result string and the replies, each a flat set of string fields
 * with getters only.
 */
package com.cn.telsatro.openmydoor.forum.bean;

import java.util.List;

/**
 * Reply to post!getmyreplylist.action: replies to me (dtid 0) or by me (dtid 1).
 */
public class MyComment {

    /**
     * Fields have no initializer, so any the reply does not set remain null.
     */
    private String result;
    private List<ReplylistBean> replylist;

    public String getResult() {
        return result;
    }

    public List<ReplylistBean> getReplylist() {
        return replylist;
    }

    /**
     * xiaoquid and postid are the same pair MyZanActivity passes to PostDetailActivity; every id
     * here, replyid included, is kept as a string.
     */
    public static class ReplylistBean {
        /**
         * posttype and rtype are raw codes, left uninterpreted in this class.
         */
        private String posttype;
        private String xiaoquid;
        private String postid;
        private String replyid;
        private String rtype;
        private String title;
        private String img;
        private String time;
        private String content;
        private String replyname;
        private String parentname;
        private String xiaoquname;

        public String getPosttype() {
            return posttype;
        }

        public String getXiaoquid() {
            return xiaoquid;
        }

        public String getPostid() {
            return postid;
        }

        public String getReplyid() {
            return replyid;
        }

        public String getRtype() {
            return rtype;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getReplyname() {
            return replyname;
        }

        public String getParentname() {
            return parentname;
        }

        public String getXiaoquname() {
            return xiaoquname;
        }
    }
}
