/*
 * Stores the reply's three top-level parts as strings, in the same code/codeMsg/data shape as
 * LoginBean and MainBean. The session values sit in the nested DataBean.
 */
package com.cn.telsatro.openmydoor.Bean;

/**
 * The sales system's homepage/login: code "0" with the session (token, url, jsid), "1" with codeMsg.
 */
public class SalesBean {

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

    /**
     * Holds token, url and jsid as plain strings, with getters only.
     */
    public static class DataBean {

        private String token;
        private String url;
        private String jsid;

        public String getToken() {
            return token;
        }

        public String getUrl() {
            return url;
        }

        public String getJsid() {
            return jsid;
        }
    }
}
