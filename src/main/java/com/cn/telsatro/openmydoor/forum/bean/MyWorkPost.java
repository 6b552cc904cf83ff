/*
 * Holds one reply listing work orders: a result, a cause and entries of id, title, subtitle, time
 * and state.
 */
package com.cn.telsatro.openmydoor.forum.bean;

import java.util.List;

/**
 * Reply to post!getmyjoblist.action: the user's own work-order posts of one state.
 */
public class MyWorkPost {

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
        /**
         * postid is the only identifier; entries carry no community id.
         */
        private String postid;
        private String title;
        private String subTitle;
        private String time;
        /**
         * WorkAdapter maps "3" and "2" to labels and shows every other value, null included, as
         * 已受理.
         */
        private String state;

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

        public String getState() {
            return state;
        }
    }
}
