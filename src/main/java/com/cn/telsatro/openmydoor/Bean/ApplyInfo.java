/*
 * Stores a fixed set of string fields for one entry, each behind a plain getter and setter with no
 * validation. Implementing Serializable lets an instance be written whole by Java serialization,
 * and since every field is a String nothing else is needed for that to succeed. Compared with the
 * nested ApplyinfoBean types it lacks createtime and adds dtid.
 */
package com.cn.telsatro.openmydoor.Bean;

import java.io.Serializable;

public class ApplyInfo implements Serializable {

    private String id;
    private String xiaoquname;
    private String louhao;
    private String danyuan;
    private String applystatus;
    private String applydesc;
    private String yezhutel;
    /**
     * No other shown bean has dtid, so filling an ApplyInfo from an ApplyinfoBean leaves this null
     * unless it is set separately.
     */
    private String dtid;

    public String getDtid() {
        return dtid;
    }

    public void setDtid(String dtid) {
        this.dtid = dtid;
    }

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
}
