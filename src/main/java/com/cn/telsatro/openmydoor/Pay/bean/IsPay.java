package com.cn.telsatro.openmydoor.Pay.bean;

/**
 * login!ispayed: ispayed "false" while the community's card is unpaid.
 */
public class IsPay {

    private String result;
    private String ispayed;
    private String cause;

    public String getResult() {
        return result;
    }

    public String getIspayed() {
        return ispayed;
    }

    public String getCause() {
        return cause;
    }
}
