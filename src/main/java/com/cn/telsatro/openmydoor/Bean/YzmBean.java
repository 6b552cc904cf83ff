/*
 * Reply holding a single yzm string, read through getYzm.
 */
package com.cn.telsatro.openmydoor.Bean;

public class YzmBean {
    private String yzm;

    public String getYzm() {
        return yzm;
    }
}
