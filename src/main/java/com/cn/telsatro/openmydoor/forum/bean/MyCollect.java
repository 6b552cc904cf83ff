/*
 * Holds one collection-list reply: a result flag, a cause string and the posts, each exposed only
 * through getters.
 */
package com.cn.telsatro.openmydoor.forum.bean;

import java.util.List;

/**
 * Reply to post!getmycollect.action. ptype "1" is a forum post, any other a work-order post.
 */
public class MyCollect {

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

    /**
     * One collected post; CollectionAdapter shows title, subTitle and time, and sends postid when
     * removing it from the collection.
     */
    public static class PostlistBean {
        /**
         * Kept as a string; nothing here parses it.
         */
        private String ptype;
        private String postid;
        private String title;
        private String subTitle;
        private String time;

        public String getPtype() {
            return ptype;
        }

        public String getPostid() {
            return postid;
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
    }
}
