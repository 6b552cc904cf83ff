/*
 * Holds six string fields behind getters and setters and nothing else; no field is parsed, so
 * integralnum and isintegralup stay text and any conversion to a number or flag is left to the
 * caller, with null returned for any field never set.
 */
package com.cn.telsatro.openmydoor.Bean;

public class SaoMaBean {

    private String result;
    private String kinsfolk;
    private String failcode;
    private String cause;
    /**
     * Unset, this reads back as null rather than zero.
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

    public String getFailcode() {
        return failcode;
    }

    public void setFailcode(String failcode) {
        this.failcode = failcode;
    }

    public String getKinsfolk() {
        return kinsfolk;
    }

    public void setKinsfolk(String kinsfolk) {
        this.kinsfolk = kinsfolk;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }


}
