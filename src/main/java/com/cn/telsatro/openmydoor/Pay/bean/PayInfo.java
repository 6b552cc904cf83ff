/*
 * Holds a price-option reply: result, cause and the option list. PayOrderActivity accepts it only
 * when result is "succ" and the list is non-empty, and otherwise shows cause.
 */
package com.cn.telsatro.openmydoor.Pay.bean;

import java.util.List;

/**
 * login!getpayinfo: the price options of a community's card, payinfo[{payid, payname, money}].
 */
public class PayInfo {

    private String result;
    private String cause;
    private List<PayinfoBean> payinfo;

    public String getResult() {
        return result;
    }

    public String getCause() {
        return cause;
    }

    public List<PayinfoBean> getPayinfo() {
        return payinfo;
    }

    /**
     * One option: payid is sent back to createorder, while payname and money are shown as given.
     */
    public static class PayinfoBean {

        private String payid;
        private String payname;
        private String money;

        public String getPayid() {
            return payid;
        }

        public String getPayname() {
            return payname;
        }

        public String getMoney() {
            return money;
        }
    }
}
