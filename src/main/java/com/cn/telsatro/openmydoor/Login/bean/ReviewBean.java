/*
 * Reply with three strings: a result status, a code and a desc text.
 */
package com.cn.telsatro.openmydoor.Login.bean;

public class ReviewBean {
    private String result;
    private String code;
    private String desc;

    public String getResult() {
        return result;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
