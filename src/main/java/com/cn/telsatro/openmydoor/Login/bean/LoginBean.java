/*
 * Reply with a code, a codeMsg and a data block whose only field is the userId string.
 */
package com.cn.telsatro.openmydoor.Login.bean;

public class LoginBean {
    private String code;
    private String codeMsg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userId;

        public String getUserId() {
            return userId;
        }
    }
}
