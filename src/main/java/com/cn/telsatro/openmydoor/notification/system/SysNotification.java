/*
 * Holds the system-notification list response: result, which is "succ" when sysmsglist holds a
 * page of notices. Each notice carries an id, title, subtitle, time, page url and image url.
 * Unlike the other response classes here, every field also has a setter, so these objects can be
 * built or changed in code as well as by parsing.
 */
package com.cn.telsatro.openmydoor.notification.system;

import java.util.List;

/**
 * 系统通知列表的返回：result 为 "succ" 时 sysmsglist 为一页通知
 */
public class SysNotification {

    private String result;
    private List<SysmsglistBean> sysmsglist;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<SysmsglistBean> getSysmsglist() {
        return sysmsglist;
    }

    public void setSysmsglist(List<SysmsglistBean> sysmsglist) {
        this.sysmsglist = sysmsglist;
    }

    /**
     * One notice entry. The time format and url meaning are given by the comment on its fields.
     */
    public static class SysmsglistBean {
        /**
         * time : yyyy-MM-dd HH:mm:ss
         * url : 通知页面
         */
        private String msgid;
        private String title;
        private String subtitle;
        private String time;
        private String url;
        /**
         * The URL of the notice's image, kept separate from url, which is its page.
         */
        private String image_url;

        public String getMsgid() {
            return msgid;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }
}
