/*
 * Holds one page of repair orders: code gives the call's outcome, and each data row carries the
 * order id, state code and message, community, time, type, area and a list of button codes, all as
 * text.
 */
package com.cn.telsatro.openmydoor.http.work;

import java.util.List;

/**
 * 维修记录 (findRepairs): one page of the user's repair orders. buttons[0] picks the row's action
 * ("A" 评价, "B" 催单, "C" 已到达, "D" 已完成).
 */
public class Repairs {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String repairState;
        private String communityName;
        private String stateMsg;
        private String repairTime;
        private String repairType;
        private String repairArea;
        /**
         * May be empty or null, so a caller reading the first entry must check the list before
         * indexing it.
         */
        private List<String> buttons;

        public String getId() {
            return id;
        }

        public String getRepairState() {
            return repairState;
        }

        public String getCommunityName() {
            return communityName;
        }

        public String getStateMsg() {
            return stateMsg;
        }

        public String getRepairTime() {
            return repairTime;
        }

        public String getRepairType() {
            return repairType;
        }

        public String getRepairArea() {
            return repairArea;
        }

        public List<String> getButtons() {
            return buttons;
        }
    }
}
