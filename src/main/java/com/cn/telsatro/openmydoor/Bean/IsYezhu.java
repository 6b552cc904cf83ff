package com.cn.telsatro.openmydoor.Bean;

/**
 * Reply of isyezhu: isyezhu is "true" for an owner; cause tells why not.
 */
public class IsYezhu {

    private String isyezhu;
    private String cause;

    public String getIsyezhu() {
        return isyezhu;
    }

    public String getCause() {
        return cause;
    }
}
