/*
 * Holds one page of point records, each a num, desc and time as text. record stays null if the
 * reply has no record key, and result carries the call's outcome.
 */
package com.cn.telsatro.openmydoor.integralManage.bean;

import java.util.List;

/**
 * integral!getintegralrecord: one page of the user's point records, record[{num, desc, time}].
 */
public class IntegralRecord {

    private String result;
    private List<RecordBean> record;

    public String getResult() {
        return result;
    }

    public List<RecordBean> getRecord() {
        return record;
    }

    public static class RecordBean {

        private String num;
        private String desc;
        private String time;

        public String getNum() {
            return num;
        }

        public String getDesc() {
            return desc;
        }

        public String getTime() {
            return time;
        }
    }
}
