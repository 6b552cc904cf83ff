/*
 * Holds one record of strings plus a list of nested ApplyinfoBean entries, with no logic beyond
 * storing and returning values. Every field starts as null and each setter stores its argument as
 * given, with no checks, trimming or copying, so a null or empty value passes straight through.
 * The outer fields and the nested list are independent: nothing here ties an entry's xiaoquname or
 * danyuan to the outer ones.
 */
package com.cn.telsatro.openmydoor.Bean;

import java.util.List;

public class ApplyBean {

    private String xiaoquname;
    private String xiaoquid;
    private String loudong;
    private String danyuan;
    private String haveapply;
    private String result;
    /**
     * The list is kept by reference, so adding to or clearing the list passed to setApplyinfo
     * later also changes what getApplyinfo returns; it stays null until set.
     */
    private List<ApplyinfoBean> applyinfo;

    public String getXiaoquname() {
        return xiaoquname;
    }

    public void setXiaoquname(String xiaoquname) {
        this.xiaoquname = xiaoquname;
    }

    public String getXiaoquid() {
        return xiaoquid;
    }

    public void setXiaoquid(String xiaoquid) {
        this.xiaoquid = xiaoquid;
    }

    public String getLoudong() {
        return loudong;
    }

    public void setLoudong(String loudong) {
        this.loudong = loudong;
    }

    public String getDanyuan() {
        return danyuan;
    }

    public void setDanyuan(String danyuan) {
        this.danyuan = danyuan;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getHaveapply() {
        return haveapply;
    }

    public void setHaveapply(String haveapply) {
        this.haveapply = haveapply;
    }

    public List<ApplyinfoBean> getApplyinfo() {
        return applyinfo;
    }

    public void setApplyinfo(List<ApplyinfoBean> applyinfo) {
        this.applyinfo = applyinfo;
    }

    /**
     * Static nested class, so entries can be built without an outer ApplyBean; it carries the same
     * fields as ApplyRecordBean.ApplyinfoBean plus yezhutel, yet the two are separate types and a
     * list of one cannot be passed where the other is expected.
     */
    public static class ApplyinfoBean {

        private String id;
        private String xiaoquname;
        private String louhao;
        private String danyuan;
        private String applystatus;
        private String applydesc;
        private String createtime;
        private String yezhutel;

        public String getYezhutel() {
            return yezhutel;
        }

        public void setYezhutel(String yezhutel) {
            this.yezhutel = yezhutel;
        }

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
