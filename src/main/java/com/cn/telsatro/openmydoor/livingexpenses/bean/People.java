package com.cn.telsatro.openmydoor.livingexpenses.bean;

/**
 * apply!getpayrelaship (declared, called nowhere): result and cause.
 */
public class People {

    private String result;
    private String cause;

    public String getResult() {
        return result;
    }

    public String getCause() {
        return cause;
    }
}
