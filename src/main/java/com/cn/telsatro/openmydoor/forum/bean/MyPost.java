/*
 * Models the user's own-posts reply: result, cause and a list of posts that also carry their
 * community's id and name.
 */
package com.cn.telsatro.openmydoor.forum.bean;

import java.util.List;

/**
 * Reply to post!getmypostlist.action. time is "yyyy-MM-dd...".
 */
public class MyPost {

    /**
     * result and cause are plain strings; no check happens here, and callers compare them.
     */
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
     * Unlike Post.PostlistBean, each entry carries xiaoquid and xiaoquname, so entries from
     * several communities can sit in one list.
     */
    public static class PostlistBean {
        private String xiaoquid;
        private String postid;
        private String title;
        private String subTitle;
        private String liuyan;
        private String xiaoquname;
        private String time;
        /**
         * zhiding and jin stay strings; nothing here turns them into booleans.
         */
        private String zhiding;
        private String jin;

        public String getXiaoquid() {
            return xiaoquid;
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

        public String getLiuyan() {
            return liuyan;
        }

        public String getXiaoquname() {
            return xiaoquname;
        }

        public String getTime() {
            return time;
        }

        public String getZhiding() {
            return zhiding;
        }

        public String getJin() {
            return jin;
        }
    }
}
