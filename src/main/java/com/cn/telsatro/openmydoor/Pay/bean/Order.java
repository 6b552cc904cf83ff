/*
 * Holds an order-creation reply: result and cause, the order id and uid, and the prepay id, nonce,
 * timestamp and signature. PayOrderActivity.wxPay copies those last four into a WeChat PayReq
 * unchanged. All values are strings.
 */
package com.cn.telsatro.openmydoor.Pay.bean;

/**
 * Reply of login!createorder and apply!createpayorder: the order and the WeChat prepay fields.
 */
public class Order {

    /**
     * PayOrderActivity treats only "succ" as success and shows cause otherwise.
     */
    private String result;
    private String cause;
    private String orderid;
    private String uid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getResult() {
        return result;
    }

    public String getCause() {
        return cause;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getUid() {
        return uid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
