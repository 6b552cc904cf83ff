/*
 * Holds a card-status reply: three string flags, the cards the user holds, and the communities
 * still without one. Both nested row types are Serializable, so they can be put into Intent
 * extras. XiaoquBean has setters and serves as the base row for PayXiaoqu and OtherXiaoqu, so any
 * of them fits PayXiaoquAdapter.
 */
package com.cn.telsatro.openmydoor.Pay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * login!getmycard: result "succ"/"fail"; code "1" when the user holds a card (paycards), haveother
 * "true" when some community is left without one (xiaoqu).
 */
public class vip {

    private String result;
    /**
     * The flags stay as strings and are meant to be compared as text, such as "1" or "true", not
     * parsed.
     */
    private String code;
    private String haveother;
    private List<PaycardsBean> paycards;
    private List<XiaoquBean> xiaoqu;

    public String getResult() {
        return result;
    }

    public String getCode() {
        return code;
    }

    public String getHaveother() {
        return haveother;
    }

    public List<PaycardsBean> getPaycards() {
        return paycards;
    }

    public List<XiaoquBean> getXiaoqu() {
        return xiaoqu;
    }

    /**
     * One held card: holder name, community name and id, and its start and end times as unparsed
     * strings.
     */
    public static class PaycardsBean implements Serializable {

        private String username;
        private String xiaoquname;
        private String xiaoquid;
        private String stime;
        private String etime;

        public String getUsername() {
            return username;
        }

        public String getXiaoquname() {
            return xiaoquname;
        }

        public String getXiaoquid() {
            return xiaoquid;
        }

        public String getStime() {
            return stime;
        }

        public String getEtime() {
            return etime;
        }
    }

    /**
     * A community row; its setters let rows be built in code as well as parsed from a reply.
     */
    public static class XiaoquBean implements Serializable {

        private String xiaoquid;
        private String xiaoquname;

        public String getXiaoquid() {
            return xiaoquid;
        }

        public void setXiaoquid(String xiaoquid) {
            this.xiaoquid = xiaoquid;
        }

        public String getXiaoquname() {
            return xiaoquname;
        }

        public void setXiaoquname(String xiaoquname) {
            this.xiaoquname = xiaoquname;
        }
    }
}
