/*
 * Reply model with a code, a message and a data block. The data block holds an unread message
 * count, a list of tag entries, and the update text, type and url.
 */
package com.cn.telsatro.openmydoor.Login.bean;

import java.util.List;

public class MainBean {
    private String code;
    private String codeMsg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The only int field; the other values are strings, and a count that is never set stays 0.
         */
        private int msgcount;
        private List<JptagsBean> jptags;
        private String updatemsg;
        private String updatetype;
        private String updateurl;

        public int getMsgcount() {
            return msgcount;
        }

        public List<JptagsBean> getJptags() {
            return jptags;
        }

        public String getUpdatemsg() {
            return updatemsg;
        }

        public String getUpdatetype() {
            return updatetype;
        }

        public String getUpdateurl() {
            return updateurl;
        }

        /**
         * Each entry wraps one tag string.
         */
        public static class JptagsBean {
            private String tag;

            public String getTag() {
                return tag;
            }
        }
    }
}
