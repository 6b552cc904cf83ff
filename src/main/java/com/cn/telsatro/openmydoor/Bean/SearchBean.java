/*
 * Reply model for a community search: a result status and a list of matches, each a display name
 * and a server id. The setters let code build or edit a reply as well as read one.
 */
package com.cn.telsatro.openmydoor.Bean;

import java.util.List;

/**
 * 搜索小区的返回：result 为 "succ" 时 xiaoqu 为找到的小区
 */
public class SearchBean {

    private String result;
    private List<XiaoquBean> xiaoqu;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<XiaoquBean> getXiaoqu() {
        return xiaoqu;
    }

    public void setXiaoqu(List<XiaoquBean> xiaoqu) {
        this.xiaoqu = xiaoqu;
    }

    /**
     * Matches Xiaoqu.XiaoquBean field for field but is a separate type, so the two lists cannot be
     * mixed without copying.
     */
    public static class XiaoquBean {

        private String xiaoquname;
        private String xiaoquid;

        public String getXiaoquname() {
            return xiaoquname;
        }

        public void setXiaoquname(String xiaoquname) {
            this.xiaoquname = xiaoquname;
        }

        public String getXiaoquid() {
            return xiaoquid;
        }

        public void setXiaoquid(String xiaoquid) {
            this.xiaoquid = xiaoquid;
        }
    }
}
