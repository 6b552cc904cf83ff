/*
 * Reply holding a result status and a cause text.
 */
package com.cn.telsatro.openmydoor.Login.bean;

public class YanZBean {
    private String result;
    private String cause;

    public String getResult() {
        return result;
    }

    public String getCause() {
        return cause;
    }
}
