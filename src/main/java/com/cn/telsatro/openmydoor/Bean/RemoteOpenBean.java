/*
 * Reply model for the remote-open screen: a code string and, for each community, its id, name and
 * the doors the user may open. Each door holds a name, an id, and meid and imid values.
 */
package com.cn.telsatro.openmydoor.Bean;

import java.util.List;

/**
 * Reply of getCommunityDoors: code "0" on success, data holds the user's communities and their doors.
 */
public class RemoteOpenBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String communityId;
        private String communityName;
        private List<MyDoorsBean> myDoors;

        public String getCommunityId() {
            return communityId;
        }

        public String getCommunityName() {
            return communityName;
        }

        public List<MyDoorsBean> getMyDoors() {
            return myDoors;
        }

        /**
         * Its fields map onto SdDoor: doorName becomes name, doorId becomes no, and meid and imid
         * carry over under the same names.
         */
        public static class MyDoorsBean {

            private String doorName;
            private String doorId;
            private String meid;
            private String imid;

            public String getDoorName() {
                return doorName;
            }

            public String getDoorId() {
                return doorId;
            }

            public String getMeid() {
                return meid;
            }

            public String getImid() {
                return imid;
            }
        }
    }
}
