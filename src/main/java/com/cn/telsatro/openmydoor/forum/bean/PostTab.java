/*
 * Holds the forum's top section as text: the announcement title, the havenew flag for the
 * management page, and tabs that each carry a type code, a display name and a count. result and
 * cause carry the call's outcome and message.
 */
package com.cn.telsatro.openmydoor.forum.bean;

import java.util.List;

/**
 * Reply to post!getposttab.action: announcement title, post tabs (type "1" = work-order posts) and whether the management page has news.
 */
public class PostTab {

    private String result;
    private String cause;
    private String ggtitle;
    private String havenew;
    /**
     * Stays null if the reply has no message key.
     */
    private List<MessageBean> message;

    public String getResult() {
        return result;
    }

    public String getCause() {
        return cause;
    }

    public String getGgtitle() {
        return ggtitle;
    }

    public String getHavenew() {
        return havenew;
    }

    public List<MessageBean> getMessage() {
        return message;
    }

    public static class MessageBean {
        private String type;
        private String name;
        private String num;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }
    }
}
