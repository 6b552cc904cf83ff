/*
 * Holds the staff member's work-order posts as one list of rows. Each row carries a post id,
 * poster name, title, body and time as text, but no counts, pictures, state or like flag, unlike
 * the rows in WorkPost.
 */
package com.cn.telsatro.openmydoor.forum.bean;

import java.util.List;

/**
 * Reply to post!getsteffjoblist.action: work-order posts a staff member handles.
 */
public class ProcessWork {

    private String result;
    private List<PostlistBean> postlist;

    public String getResult() {
        return result;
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
    }
}
