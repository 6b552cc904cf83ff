/*
 * Holds the management summary as text: sum is a string, not a number, and each row pairs a type
 * code with its count, also text, so callers must parse num and sum themselves.
 */
package com.cn.telsatro.openmydoor.forum.bean;

import java.util.List;

/**
 * Reply to post!getpostmanagelist.action: rows of type "1"-"6" with their unread count, and the sum.
 */
public class PostManage {

    private String result;
    private String cause;
    private String sum;
    private List<ListBean> list;

    public String getResult() {
        return result;
    }

    public String getCause() {
        return cause;
    }

    public String getSum() {
        return sum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String type;
        private String num;

        public String getType() {
            return type;
        }

        public String getNum() {
            return num;
        }
    }
}
