/*
 * Data holder for the apply-record response: a result string plus a list of ApplyinfoBean entries.
 * Each entry holds an id, community name, building, unit, a status code, a status description and
 * a creation time, all as strings. ApplyRecordAdapter reads these getters to fill its rows,
 * choosing the status colour from applydesc and sending id with a delete.
 */
package com.cn.telsatro.openmydoor.ApplyRecord;

import java.util.List;

public class ApplyYeZhu {

    private String result;
    /**
     * May be left null; ApplyRecordAdapter accepts a null list and shows no rows.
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

    public static class ApplyinfoBean {

        /**
         * Sent as the "id" parameter when ApplyRecordAdapter deletes this entry.
         */
        private String id;
        private String xiaoquname;
        private String louhao;
        private String danyuan;
        /**
         * ApplyRecordAdapter does not read this; its status text comes from applydesc.
         */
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

        public String getLouhao() {
            return louhao;
        }

        public void setLouhao(String louhao) {
            this.louhao = louhao;
        }

        public String getDanyuan() {
            return danyuan;
        }

        public void setDanyuan(String danyuan) {
            this.danyuan = danyuan;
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
