package com.cn.telsatro.openmydoor.AuthorizationRecords;

import java.util.List;

/**
 * Reply of getaccreditxq: the communities the user has granted door access in.
 */
public class Xiaoqu {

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
