/*
 * Holds the getapplylist response: result, which NoticeActivity compares with "succ", and paylist,
 * the bills of the requested status. Every field has only a getter and nothing here assigns them,
 * so their values come solely from parsing the response.
 */
package com.cn.telsatro.openmydoor.livingexpenses.bean;

import java.util.List;

/**
 * apply!getapplylist: the user's bills of one status, paylist[...].
 */
public class Notice {

    private String result;
    private List<PaylistBean> paylist;

    public String getResult() {
        return result;
    }

    public List<PaylistBean> getPaylist() {
        return paylist;
    }

    public static class PaylistBean {

        /**
         * The bill id. NoticeActivity passes it on as the "chargeid" extra when a row is tapped.
         */
        private String chargeid;
        private String xiaoquname;
        private String remark;
        private String sendtime;
        /**
         * The amount, kept as text just as the server sends it.
         */
        private String monney;
        private String roomname;
        private String timequantum;
        private String chargetype;

        public String getChargeid() {
            return chargeid;
        }

        public String getXiaoquname() {
            return xiaoquname;
        }

        public String getRemark() {
            return remark;
        }

        public String getSendtime() {
            return sendtime;
        }

        public String getMonney() {
            return monney;
        }

        public String getRoomname() {
            return roomname;
        }

        public String getTimequantum() {
            return timequantum;
        }

        public String getChargetype() {
            return chargetype;
        }
    }
}
