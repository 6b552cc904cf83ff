/*
 * Bean for the server reply to the add call: result, code, cause, visitorid, integralnum and
 * isintegralup. Each one is a String that can be read and written through a plain getter and
 * setter.
 */
package com.cn.telsatro.openmydoor.FkManager;

public class AddFk {

    private String result;
    private String code;
    private String cause;
    private String visitorid;
    /**
     * Held as text, so reading integralnum as a number or isintegralup as a flag is left to the
     * caller.
     */
    private String integralnum;
    private String isintegralup;

    public String getIsintegralup() {
        return isintegralup;
    }

    public void setIsintegralup(String isintegralup) {
        this.isintegralup = isintegralup;
    }

    public String getIntegralnum() {
        return integralnum;
    }

    public void setIntegralnum(String integralnum) {
        this.integralnum = integralnum;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVisitorid() {
        return visitorid;
    }

    public void setVisitorid(String visitorid) {
        this.visitorid = visitorid;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }
}
