/*
 * Serializable holder for a chosen community, building and unit, so it can travel in an Intent
 * extra between screens. It has plain getters and setters, and toString prints all four fields on
 * one line.
 */
package com.cn.telsatro.openmydoor.Bean;

import java.io.Serializable;

/**
 * 申请的小区信息：小区、楼栋、单元，随 "applyxq" 传给申请表单
 */
public class ApplyXq implements Serializable {

    /**
     * Server id of the community; xiaoquname holds its display name.
     */
    private String xiaoquid;
    private String xiaoquname;
    private String loudong;
    private String danyuan;

    public String getXiaoquid() {
        return xiaoquid;
    }

    public void setXiaoquid(String xiaoquid) {
        this.xiaoquid = xiaoquid;
    }

    public String getXiaoquname() {
        return xiaoquname;
    }

    public void setXiaoquname(String xiaoquname) {
        this.xiaoquname = xiaoquname;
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

    /**
     * Unset fields print as 'null' in quotes, e.g. ApplyXq{xiaoquid='null', xiaoquname='null',
     * loudong='null', danyuan='null'}.
     */
    @Override
    public String toString() {
        return "ApplyXq{" +
                "xiaoquid='" + xiaoquid + '\'' +
                ", xiaoquname='" + xiaoquname + '\'' +
                ", loudong='" + loudong + '\'' +
                ", danyuan='" + danyuan + '\'' +
                '}';
    }
}
