package com.cn.telsatro.openmydoor.Bean;

/**
 * Reply of handOpenDoor: code "0" opened, "3" no permission, any other a fault; codeMsg is shown.
 */
public class HandOpenDoor {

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

        private String addVisitorFlat;
        private String blessingMsg;

        public String getAddVisitorFlat() {
            return addVisitorFlat;
        }

        public String getBlessingMsg() {
            return blessingMsg;
        }
    }
}
