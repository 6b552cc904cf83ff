/*
 * Reply model for the open-door history: a result status, then a list of months, each with its own
 * list of open records. Each record gives a state, the community and door names, and the open
 * time.
 */
package com.cn.telsatro.openmydoor.OpenDoorList;

import java.util.List;

/**
 * Reply of getkmlist (dtid 0): the user's own opens, grouped by month.
 */
public class OpenBean {

    private String result;
    private List<OpendoorlistBean> opendoorlist;

    public String getResult() {
        return result;
    }

    public List<OpendoorlistBean> getOpendoorlist() {
        return opendoorlist;
    }

    public static class OpendoorlistBean {

        /**
         * Label for this month's group; the records in list belong to it and keep their list
         * order.
         */
        private String month;
        private List<ListBean> list;

        public String getMonth() {
            return month;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * state "1" is an open that worked; opentime is "date time".
         */
        public static class ListBean {

            private String state;
            private String xiaoquname;
            private String doorname;
            private String opentime;

            public String getState() {
                return state;
            }

            public String getXiaoquname() {
                return xiaoquname;
            }

            public String getDoorname() {
                return doorname;
            }

            public String getOpentime() {
                return opentime;
            }
        }
    }
}
