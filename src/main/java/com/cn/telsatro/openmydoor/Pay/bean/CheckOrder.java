package com.cn.telsatro.openmydoor.Pay.bean;

/**
 * login!checkorder (declared, called nowhere): result and cause.
 */
public class CheckOrder {

    private String result;
    private String cause;

    public String getResult() {
        return result;
    }

    public String getCause() {
        return cause;
    }
}
