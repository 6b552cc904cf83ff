package com.cn.telsatro.openmydoor.Bean;

/**
 * Reply of sqkaimensb2: accid names the grant that the shared link carries.
 */
public class Author {

    private String result;
    private String accid;
    private String isintegralup;
    private String integralnum;
    private String cause;

    public String getResult() {
        return result;
    }

    public String getAccid() {
        return accid;
    }

    public String getIsintegralup() {
        return isintegralup;
    }

    public String getIntegralnum() {
        return integralnum;
    }

    public String getCause() {
        return cause;
    }
}
