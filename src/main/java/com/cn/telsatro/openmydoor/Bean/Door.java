/*
 * Reply model for the grantable doors: result is the status text and doors is the list of entries,
 * each a door id and a display name.
 */
package com.cn.telsatro.openmydoor.Bean;

import java.util.List;

/**
 * Reply of getyezhudoors: the doors an owner may grant to a visitor.
 */
public class Door {

    private String result;
    private List<DoorsBean> doors;

    public String getResult() {
        return result;
    }

    public List<DoorsBean> getDoors() {
        return doors;
    }

    /**
     * Fanke reuses this type for its door list, so a change here alters both replies.
     */
    public static class DoorsBean {

        private String doorid;
        private String doorname;

        public String getDoorid() {
            return doorid;
        }

        public void setDoorid(String doorid) {
            this.doorid = doorid;
        }

        public String getDoorname() {
            return doorname;
        }

        public void setDoorname(String doorname) {
            this.doorname = doorname;
        }
    }
}
