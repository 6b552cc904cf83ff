package com.cn.telsatro.openmydoor.http.work;

/**
 * 催单、取消报修的返回: code "0" is success, codeMsg the server's message.
 */
public class Reminder {

    private String code;
    private String codeMsg;

    public String getCode() {
        return code;
    }

    public String getCodeMsg() {
        return codeMsg;
    }
}
