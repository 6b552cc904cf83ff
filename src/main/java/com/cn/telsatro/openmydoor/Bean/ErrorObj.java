package com.cn.telsatro.openmydoor.Bean;

/**
 * A failed reply: code and the server's message.
 */
public class ErrorObj {

    private String code;
    private String codeMsg;

    public String getCode() {
        return code;
    }

    public String getCodeMsg() {
        return codeMsg;
    }
}
