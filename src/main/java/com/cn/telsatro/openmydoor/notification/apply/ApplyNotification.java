/*
 * Holds a parsed visitor-application list response: a result string and a list of entries. Each
 * entry has an id, name, time, telephone and two more text fields, all plain strings with getters
 * and setters. ApplyNotificationActivity treats a result of "succ" as success before reading the
 * list. It passes the name and telephone of a clicked entry on to AddActivity.
 */
package com.cn.telsatro.openmydoor.notification.apply;

import java.util.List;

public class ApplyNotification {

    /**
     * Callers call equals on this value directly, so it must be non-null in every response.
     */
    private String result;
    /**
     * Must be non-null whenever result is "succ", since ApplyNotificationActivity calls size() on
     * it without a check.
     */
    private List<VisitorapplylistBean> visitorapplylist;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<VisitorapplylistBean> getVisitorapplylist() {
        return visitorapplylist;
    }

    public void setVisitorapplylist(List<VisitorapplylistBean> visitorapplylist) {
        this.visitorapplylist = visitorapplylist;
    }

    public static class VisitorapplylistBean {

        private String id;
        private String xiaoquname;
        private String name;
        private String time;
        private String tel;
        private String kinsfolktype;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getXiaoquname() {
            return xiaoquname;
        }

        public void setXiaoquname(String xiaoquname) {
            this.xiaoquname = xiaoquname;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getKinsfolktype() {
            return kinsfolktype;
        }

        public void setKinsfolktype(String kinsfolktype) {
            this.kinsfolktype = kinsfolktype;
        }
    }
}
