package com.cn.telsatro.openmydoor.AuthorizationRecords;

import java.util.List;

/**
 * Reply of getaccreditinfo: one page of the user's door-access grants in one community.
 */
public class AuthorRecord {

    private String result;
    private List<AccreditinfoBean> accreditinfo;

    public String getResult() {
        return result;
    }

    public List<AccreditinfoBean> getAccreditinfo() {
        return accreditinfo;
    }

    /**
     * doors is the text shown for the granted doors, accredittel the phone they were granted to.
     */
    public static class AccreditinfoBean {

        private String accid;
        private String doors;
        private String accredittel;
        private String stime;
        private String etime;

        public String getAccid() {
            return accid;
        }

        public String getDoors() {
            return doors;
        }

        public String getAccredittel() {
            return accredittel;
        }

        public String getStime() {
            return stime;
        }

        public String getEtime() {
            return etime;
        }
    }
}
