/*
 * Plain holder that the converter fills from the reply of APIService.postApiAddPost. Each of its
 * four private String fields has a getter and setter, so even numeric or flag-like values arrive
 * as text that callers must parse or compare themselves.
 */
package com.cn.telsatro.openmydoor.forum.bean;

public class AddPost {

    private String result;
    private String isintegralup;
    private String integralnum;
    private String cause;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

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

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }
}
