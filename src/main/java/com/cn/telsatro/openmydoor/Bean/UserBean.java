/*
 * Profile reply: result is "succ" on success and cause explains a failure; phoneno and name fill
 * UserInfoActivity's phone and nickname views.
 */
package com.cn.telsatro.openmydoor.Bean;

/**
 * login!getmyinfo: the user's phone number and nickname.
 */
public class UserBean {

    private String result;
    private String cause;
    private String phoneno;
    private String name;

    public String getResult() {
        return result;
    }

    public String getCause() {
        return cause;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public String getName() {
        return name;
    }
}
