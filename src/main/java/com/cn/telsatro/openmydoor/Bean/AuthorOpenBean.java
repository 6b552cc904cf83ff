/*
 * Models a three-level tree: the outer object has a result string and a list of MyxiaoquBean, each
 * of which has two strings and a list of MydoosBean, each holding four strings. Reaching one
 * MydoosBean means calling getMyxiaoqu, then getMydoos on an element; either list may be null if
 * never set, so each level needs its own null check. No method here computes, validates or copies
 * anything.
 */
package com.cn.telsatro.openmydoor.Bean;

import java.util.List;

public class AuthorOpenBean {

    private String result;
    private List<MyxiaoquBean> myxiaoqu;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<MyxiaoquBean> getMyxiaoqu() {
        return myxiaoqu;
    }

    public void setMyxiaoqu(List<MyxiaoquBean> myxiaoqu) {
        this.myxiaoqu = myxiaoqu;
    }

    public static class MyxiaoquBean {

        private String xqid;
        private String xqname;
        /**
         * Stored by reference like the outer list; an empty list and a null list stay distinct,
         * since nothing here turns one into the other.
         */
        private List<MydoosBean> mydoos;

        public String getXqid() {
            return xqid;
        }

        public void setXqid(String xqid) {
            this.xqid = xqid;
        }

        public String getXqname() {
            return xqname;
        }

        public void setXqname(String xqname) {
            this.xqname = xqname;
        }

        public List<MydoosBean> getMydoos() {
            return mydoos;
        }

        public void setMydoos(List<MydoosBean> mydoos) {
            this.mydoos = mydoos;
        }

        /**
         * Nested two levels deep but static, so it can be created on its own.
         */
        public static class MydoosBean {

            private String doorname;
            private String doorno;
            private String meid;
            private String imid;

            public String getDoorno() {
                return doorno;
            }

            public void setDoorno(String doorno) {
                this.doorno = doorno;
            }

            public String getDoorname() {
                return doorname;
            }

            public void setDoorname(String doorname) {
                this.doorname = doorname;
            }

            public String getMeid() {
                return meid;
            }

            public void setMeid(String meid) {
                this.meid = meid;
            }

            public String getImid() {
                return imid;
            }

            public void setImid(String imid) {
                this.imid = imid;
            }
        }
    }
}
