package com.cn.telsatro.openmydoor.workorder.entity;

/**
 * 保存报修、投诉建议、修改通知状态的返回: code "0" is success, codeMsg the server's message.
 */
public class SaveRepair {

    private String code;
    private String codeMsg;

    public String getCode() {
        return code;
    }

    public String getCodeMsg() {
        return codeMsg;
    }
}
