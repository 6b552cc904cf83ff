package com.cn.telsatro.openmydoor.workorder.entity;

/**
 * 评价的返回: code "0" is success, codeMsg the server's message.
 */
public class RepairValuate {

    private String code;
    private String codeMsg;

    public String getCode() {
        return code;
    }

    public String getCodeMsg() {
        return codeMsg;
    }
}
