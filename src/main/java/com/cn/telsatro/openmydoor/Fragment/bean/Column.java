/*
 * Reply model for the me tab's menu: a code and a message, then four lists of rows named first to
 * fourth, all of the same FirstBean type. Each row carries a type code, a name and a points value.
 */
package com.cn.telsatro.openmydoor.Fragment.bean;

import java.util.List;

/**
 * api/guest/xysuser/findUserMenus: the "me" tab's four groups of rows; code "0" on success.
 */
public class Column {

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

        private List<FirstBean> first;
        private List<FirstBean> second;
        private List<FirstBean> third;
        private List<FirstBean> fourth;

        public List<FirstBean> getFirst() {
            return first;
        }

        public List<FirstBean> getSecond() {
            return second;
        }

        public List<FirstBean> getThird() {
            return third;
        }

        public List<FirstBean> getFourth() {
            return fourth;
        }

        /**
         * One row: its type ("1".."10", the screen it opens), name and, for type 2, the points.
         */
        public static class FirstBean {

            /**
             * The type is kept as a String, so code must match it against text such as "2", not
             * the number 2.
             */
            private String type;
            private String integral;
            private String columnname;

            public String getType() {
                return type;
            }

            public String getIntegral() {
                return integral;
            }

            public String getColumnname() {
                return columnname;
            }
        }
    }
}
