/*
 * Holds a payment reply: result and cause, the points fields isintegralup and integralnum, and
 * price, paydate and chargeid. All values are kept as strings, and a field absent from a given
 * reply stays null.
 */
package com.cn.telsatro.openmydoor.Pay.bean;

/**
 * Reply of login!payorder and apply!payorder (the latter adds price, paydate and chargeid).
 */
public class PayOrder {

    private String result;
    private String cause;
    private String isintegralup;
    private String integralnum;
    private String price;
    private String paydate;
    private String chargeid;

    public String getResult() {
        return result;
    }

    public String getCause() {
        return cause;
    }

    public String getIsintegralup() {
        return isintegralup;
    }

    public String getIntegralnum() {
        return integralnum;
    }

    public String getPrice() {
        return price;
    }

    public String getPaydate() {
        return paydate;
    }

    public String getChargeid() {
        return chargeid;
    }
}
