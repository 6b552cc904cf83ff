/*
 * Holds one page of repair notices as returned by findRepairMsgs: a code, its message, and a list
 * of notices. Each notice has a title, time, content text and repairId, plus a list of key/value
 * lines for its extra details.
 */
package com.cn.telsatro.openmydoor.notification.entity;

import java.util.List;

/**
 * 报修通知 (findRepairMsgs): one page of repair notices, each with its key/value lines.
 */
public class RepairMsg {

    private String code;
    private String codeMsg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String time;
        private String content;
        /**
         * The id of the repair this notice is about.
         */
        private String repairId;
        private List<ItemBean> item;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getRepairId() {
            return repairId;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        public static class ItemBean {

            /**
             * One extra detail line of a notice, a key paired with its value.
             */
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
