/*
 * Reply model for the notice list: a status string and one page of messages. Each message carries
 * a type label and a numeric type id, a title, a time, an id, a read status and a url. Every field
 * is a String, so code must compare against text such as "1" rather than numbers.
 */
package com.cn.telsatro.openmydoor.Bean;

import java.util.List;

/**
 * 通知消息列表的返回：result 为 "succ" 时 msgs 为一页消息
 */
public class Msg {

    private String result;
    private List<MsgsBean> msgs;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<MsgsBean> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<MsgsBean> msgs) {
        this.msgs = msgs;
    }

    /**
     * Each field has a setter, so a message can be changed in place, e.g. status set from "1" to
     * "2" once the message is read.
     */
    public static class MsgsBean {
        /**
         * msgtypeid : 0 物业，1 开门，2 系统，3 通行审核，4 缴费，6 报修
         * status : 1 未读，2 已读
         */
        private String msgtype;
        /**
         * msgtype is the text label; msgtypeid holds the code listed above, e.g. "6" for a repair
         * notice.
         */
        private String msgtitle;
        private String time;
        private String msgid;
        private String status;
        private String msgtypeid;
        private String url;

        public String getMsgtype() {
            return msgtype;
        }

        public void setMsgtype(String msgtype) {
            this.msgtype = msgtype;
        }

        public String getMsgtitle() {
            return msgtitle;
        }

        public void setMsgtitle(String msgtitle) {
            this.msgtitle = msgtitle;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMsgid() {
            return msgid;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMsgtypeid() {
            return msgtypeid;
        }

        public void setMsgtypeid(String msgtypeid) {
            this.msgtypeid = msgtypeid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
