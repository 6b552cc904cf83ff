/*
 * Holds one answer of the list request used for the relatives and tenant tabs. It carries a result
 * code that the activity compares with "succ" and the rows in applyinfo; each ApplyinfoBean is a
 * plain getter/setter bean for one application.
 */
package com.cn.telsatro.openmydoor.ApplyRecord;

import java.util.List;

public class ApplyRecord {

    private String result;

    /**
     * On a "succ" answer the activity reads this with size() and get(i) and appends every row to
     * the list that ApplyFkAdapter shows.
     */
    private List<ApplyinfoBean> applyinfo;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<ApplyinfoBean> getApplyinfo() {
        return applyinfo;
    }

    public void setApplyinfo(List<ApplyinfoBean> applyinfo) {
        this.applyinfo = applyinfo;
    }

    /**
     * ApplyFkAdapter shows xiaoquname, name, yezhutel and createtime, derives the status label
     * from applydesc and sends id to delete the row.
     */
    public static class ApplyinfoBean {
        private String id;
        private String xiaoquname;
        private String name;
        private String yezhutel;
        private String applystatus;
        private String applydesc;
        private String createtime;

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

        public String getYezhutel() {
            return yezhutel;
        }

        public void setYezhutel(String yezhutel) {
            this.yezhutel = yezhutel;
        }

        public String getApplystatus() {
            return applystatus;
        }

        public void setApplystatus(String applystatus) {
            this.applystatus = applystatus;
        }

        public String getApplydesc() {
            return applydesc;
        }

        public void setApplydesc(String applydesc) {
            this.applydesc = applydesc;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }
}
