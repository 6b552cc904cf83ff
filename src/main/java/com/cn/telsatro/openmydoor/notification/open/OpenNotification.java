/*
 * Response model for the door-opening list request: a result string and a list of days, each day
 * with its own list of records. OpenNotificationActivity flattens this two-level shape into one
 * row per record tagged with its day, and the adapters group rows on that day string. All fields
 * are plain strings or lists with getters and setters and no checks, so any of them may be null.
 */
package com.cn.telsatro.openmydoor.notification.open;

import java.util.List;

public class OpenNotification {

    private String result;
    private List<OpendoorlistBean> opendoorlist;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<OpendoorlistBean> getOpendoorlist() {
        return opendoorlist;
    }

    public void setOpendoorlist(List<OpendoorlistBean> opendoorlist) {
        this.opendoorlist = opendoorlist;
    }

    /**
     * One day's group. The day string becomes the title that the adapters compare, so equal
     * strings land under one header.
     */
    public static class OpendoorlistBean {

        private String day;
        private List<ListBean> list;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One door-opening record. The adapters show these fields with fixed text around some of
         * them, such as the community name after an "open" prefix and the telephone in
         * parentheses.
         */
        public static class ListBean {
            /**
             * state : 1 成功, 2 失败
             * visitorname ：访客姓名
             */

            private String xiaoquname;
            /**
             * Shown by the adapters between a "your" prefix and a trailing colon.
             */
            private String guanxi;
            private String opendoor_time;
            private String telephone;
            private String doorname;
            private String visitorname;
            /**
             * The adapters compare it with "1" and "2" using equals, so a null state throws there.
             */
            private String state;

            public String getXiaoquname() {
                return xiaoquname;
            }

            public void setXiaoquname(String xiaoquname) {
                this.xiaoquname = xiaoquname;
            }

            public String getDoorname() {
                return doorname;
            }

            public void setDoorname(String doorname) {
                this.doorname = doorname;
            }

            public String getVisitorname() {
                return visitorname;
            }

            public void setVisitorname(String visitorname) {
                this.visitorname = visitorname;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public String getGuanxi() {
                return guanxi;
            }

            public void setGuanxi(String guanxi) {
                this.guanxi = guanxi;
            }

            public String getOpendoor_time() {
                return opendoor_time;
            }

            public void setOpendoor_time(String opendoor_time) {
                this.opendoor_time = opendoor_time;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }
        }
    }

}
