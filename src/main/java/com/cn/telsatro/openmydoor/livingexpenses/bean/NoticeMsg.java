/*
 * Holds the getapplypush response: the bills a fee message refers to. Each bill carries its
 * chargeid plus the amount, place, room, period and sending time, all kept as text.
 */
package com.cn.telsatro.openmydoor.livingexpenses.bean;

import java.util.List;

/**
 * apply!getapplypush: the bills a fee message tells of, paylist[...].
 */
public class NoticeMsg {

    private List<PaylistBean> paylist;

    public List<PaylistBean> getPaylist() {
        return paylist;
    }

    public static class PaylistBean {

        /**
         * The bill id, the same key that the bill list and detail screens pass around as chargeid.
         */
        private String chargeid;
        private String monney;
        private String xiaoquname;
        private String sendtime;
        private String roomname;
        private String timequantum;

        public String getChargeid() {
            return chargeid;
        }

        public String getMonney() {
            return monney;
        }

        public String getXiaoquname() {
            return xiaoquname;
        }

        public String getSendtime() {
            return sendtime;
        }

        public String getRoomname() {
            return roomname;
        }

        public String getTimequantum() {
            return timequantum;
        }
    }
}
