package com.cn.telsatro.openmydoor.workorder.entity;

import java.util.ArrayList;

/**
 * 报修类型 (findRepairLargerType, findRepairType): the large categories, or the problems of one
 * category. flat is the category's address mode: "a" the address is typed, else it is picked.
 */
public class RepairLargerType {

    private String code;
    private String codeMsg;
    private ArrayList<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String text;
        private String flat;

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public String getFlat() {
            return flat;
        }
    }
}
