/*
 * Holds a parsed reply that lists door openings made by the user's visitors. The reply is a result
 * string plus a list of month groups, and each group holds its month label and the rows for that
 * month. All fields are strings reached only through getters, so any sorting or date formatting of
 * the rows is left to the caller.
 */
package com.cn.telsatro.openmydoor.OpenDoorList;

import java.util.List;

/**
 * Reply of getkmlist with dtid 1: opens by the user's visitors, grouped by month.
 */
public class OpenFkBean {

    private String result;
    private List<OpendoorlistBean> opendoorlist;

    public String getResult() {
        return result;
    }

    public List<OpendoorlistBean> getOpendoorlist() {
        return opendoorlist;
    }

    /**
     * One month group: the month label as the server sent it, and the openings that fall under it.
     */
    public static class OpendoorlistBean {

        private String month;
        private List<ListBean> list;

        public String getMonth() {
            return month;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One opening: its state, community, door, time, the visitor's phone number and name, all
         * kept as raw strings.
         */
        public static class ListBean {

            private String state;
            private String xiaoquname;
            private String doorname;
            private String opentime;
            private String phoneno;
            private String visitorname;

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

            public String getPhoneno() {
                return phoneno;
            }

            public String getVisitorname() {
                return visitorname;
            }
        }
    }
}
