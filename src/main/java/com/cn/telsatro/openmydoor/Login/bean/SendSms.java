/*
 * SMS-send reply: result and cause report the outcome, code carries a status code, and yzm holds a
 * code string the server returns.
 */
package com.cn.telsatro.openmydoor.Login.bean;

public class SendSms {
    private String result;
    private String code;
    private String yzm;
    private String cause;

    public String getResult() {
        return result;
    }

    public String getCode() {
        return code;
    }

    public String getYzm() {
        return yzm;
    }

    public String getCause() {
        return cause;
    }
}
