/*
 * Holds a result, a cause and a list of MyfankeBean groups, each group carrying a typeid, a
 * typename and three lists, jiaren, fangke and qinyou, that all use the same JiarenBean element
 * type. Every level only stores and returns values: no field is parsed, validated or copied, and
 * unset fields stay null. A JiarenBean can therefore be moved between the three lists without
 * conversion, and nothing here stops the same entry appearing in more than one.
 */
package com.cn.telsatro.openmydoor.Bean;

import java.util.List;

public class Friends {

    private String result;
    private String cause;
    private List<MyfankeBean> myfanke;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public List<MyfankeBean> getMyfanke() {
        return myfanke;
    }

    public void setMyfanke(List<MyfankeBean> myfanke) {
        this.myfanke = myfanke;
    }

    public static class MyfankeBean {

        private String typeid;
        private String typename;
        private List<JiarenBean> jiaren;
        private List<JiarenBean> fangke;
        /**
         * The three lists are independent fields; setting one leaves the other two unchanged, and
         * any of them may be null while others hold entries.
         */
        private List<JiarenBean> qinyou;

        public List<JiarenBean> getFangke() {
            return fangke;
        }

        public void setFangke(List<JiarenBean> fangke) {
            this.fangke = fangke;
        }

        public List<JiarenBean> getQinyou() {
            return qinyou;
        }

        public void setQinyou(List<JiarenBean> qinyou) {
            this.qinyou = qinyou;
        }

        public String getTypeid() {
            return typeid;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public List<JiarenBean> getJiaren() {
            return jiaren;
        }

        public void setJiaren(List<JiarenBean> jiaren) {
            this.jiaren = jiaren;
        }

        /**
         * Shared element type for all three lists in MyfankeBean; its fields, startdate and
         * enddate included, are plain strings with no format enforced, so comparing or sorting
         * them follows string order unless a caller parses them.
         */
        public static class JiarenBean {

            private String fankername;
            private String fanketype;
            private String phoneno;
            private String startdate;
            /**
             * Kept as text rather than a boolean, so any string, including null or empty, is
             * accepted as is.
             */
            private String ismsg;
            private String enddate;
            private String fankeid;

            public String getFankeid() {
                return fankeid;
            }

            public void setFankeid(String fankeid) {
                this.fankeid = fankeid;
            }

            public String getFankername() {
                return fankername;
            }

            public void setFankername(String fankername) {
                this.fankername = fankername;
            }

            public String getPhoneno() {
                return phoneno;
            }

            public void setPhoneno(String phoneno) {
                this.phoneno = phoneno;
            }

            public String getFanketype() {
                return fanketype;
            }

            public void setFanketype(String fanketype) {
                this.fanketype = fanketype;
            }

            public String getStartdate() {
                return startdate;
            }

            public void setStartdate(String startdate) {
                this.startdate = startdate;
            }

            public String getEnddate() {
                return enddate;
            }

            public void setEnddate(String enddate) {
                this.enddate = enddate;
            }

            public String getIsmsg() {
                return ismsg;
            }

            public void setIsmsg(String ismsg) {
                this.ismsg = ismsg;
            }
        }
    }
}
