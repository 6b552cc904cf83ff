/*
 * Server reply of two strings: a result status and a cause text.
 */
package com.cn.telsatro.openmydoor.Bean;

public class RegBean {
    private String result;
    private String cause;

    public String getResult() {
        return result;
    }

    public String getCause() {
        return cause;
    }
}
