/*
 * Response model for the wish list: the caller compares result with succ and, when it matches,
 * shows wishs and submits one entry's value.
 */
package com.cn.telsatro.openmydoor.Wish;

import java.util.List;

public class Wish {

    private String result;

    private List<WishsBean> wishs;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<WishsBean> getWishs() {
        return wishs;
    }

    public void setWishs(List<WishsBean> wishs) {
        this.wishs = wishs;
    }

    /**
     * One preset wish; only its value text is used.
     */
    public static class WishsBean {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
