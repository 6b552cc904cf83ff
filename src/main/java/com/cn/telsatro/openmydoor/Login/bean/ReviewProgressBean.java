/*
 * Reply listing the user's applications: a result status and, for each application, the community
 * name, a qxdesc text, a type, a desc and a status, all as strings.
 */
package com.cn.telsatro.openmydoor.Login.bean;

import java.util.List;

public class ReviewProgressBean {
    private String result;
    private List<ApplylistBean> applylist;

    public String getResult() {
        return result;
    }

    public List<ApplylistBean> getApplylist() {
        return applylist;
    }

    /**
     * One entry per application; the fields stay raw strings, and no status mapping happens in
     * this class.
     */
    public static class ApplylistBean {
        private String xiaoquname;
        private String qxdesc;
        private String type;
        private String desc;
        private String status;

        public String getXiaoquname() {
            return xiaoquname;
        }

        public String getQxdesc() {
            return qxdesc;
        }

        public String getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }

        public String getStatus() {
            return status;
        }
    }
}
