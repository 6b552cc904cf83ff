/*
 * Holds the getapplydetail response for one bill. NoticeDetailsActivity fills its text views from
 * these fields, decides with status whether the pay button is visible, and hands otherinfo to
 * OtherinfoAdapter.
 */
package com.cn.telsatro.openmydoor.livingexpenses.bean;

import java.util.List;

/**
 * apply!getapplydetail: one bill; status "1" unpaid, "2" paid; states is its appeal, if any.
 */
public class NoticeDetail {

    private String result;
    private String chargeid;
    /**
     * NoticeDetailsActivity compares this with "1" to decide whether the pay button is shown. It
     * is separate from states, which is only displayed.
     */
    private String status;
    /**
     * Displayed as text in tv_state; no logic depends on it.
     */
    private String states;
    private String monney;
    private String chargetype;
    private String remark;
    private String roomname;
    private String paytime;
    private String xiaoquname;
    private String sendtime;
    private String xiaoquid;
    private String timequantum;
    /**
     * Passed unchanged to OtherinfoAdapter, which calls size on it.
     */
    private List<OtherinfoBean> otherinfo;

    public String getResult() {
        return result;
    }

    public String getChargeid() {
        return chargeid;
    }

    public String getStatus() {
        return status;
    }

    public String getStates() {
        return states;
    }

    public String getMonney() {
        return monney;
    }

    public String getChargetype() {
        return chargetype;
    }

    public String getRemark() {
        return remark;
    }

    public String getRoomname() {
        return roomname;
    }

    public String getPaytime() {
        return paytime;
    }

    public String getXiaoquname() {
        return xiaoquname;
    }

    public String getSendtime() {
        return sendtime;
    }

    public String getXiaoquid() {
        return xiaoquid;
    }

    public String getTimequantum() {
        return timequantum;
    }

    public List<OtherinfoBean> getOtherinfo() {
        return otherinfo;
    }

    /**
     * One more line of the bill: a name and its value.
     */
    public static class OtherinfoBean {

        /**
         * OtherinfoAdapter writes name into tv_name and value into tv_value.
         */
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
