package com.cn.telsatro.openmydoor.Pay.bean;

import java.util.List;

/**
 * Communities the user can pay for: result and xiaoqu[{xiaoquid, xiaoquname}].
 */
public class OtherXiaoqu {

    private String result;
    private List<XiaoquBean> xiaoqu;

    public String getResult() {
        return result;
    }

    public List<XiaoquBean> getXiaoqu() {
        return xiaoqu;
    }

    /**
     * The same row as in the card reply, so PayXiaoquAdapter lists it too.
     */
    public static class XiaoquBean extends vip.XiaoquBean {
    }
}
