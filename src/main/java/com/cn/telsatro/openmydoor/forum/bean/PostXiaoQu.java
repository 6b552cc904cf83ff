/*
 * Holds the communities as pairs of id and name, both strings. The list stays null if the reply
 * has no xiaoqu key, and result carries the call's outcome.
 */
package com.cn.telsatro.openmydoor.forum.bean;

import java.util.List;

/**
 * Reply to post!getmyxiaoqu.action: the communities whose forum the user may use.
 */
public class PostXiaoQu {

    private String result;
    private List<XiaoquBean> xiaoqu;

    public String getResult() {
        return result;
    }

    public List<XiaoquBean> getXiaoqu() {
        return xiaoqu;
    }

    public static class XiaoquBean {
        private String xiaoquid;
        private String xiaoquname;

        public String getXiaoquid() {
            return xiaoquid;
        }

        public String getXiaoquname() {
            return xiaoquname;
        }
    }
}
