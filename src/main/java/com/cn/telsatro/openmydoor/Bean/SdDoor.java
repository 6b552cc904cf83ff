package com.cn.telsatro.openmydoor.Bean;

/**
 * One door in the remote-open grid: its name, number (doorId), meid and imid.
 */
public class SdDoor {

    private String name;
    private String no;
    private String meid;
    private String imid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setMeid(String meid) {
        this.meid = meid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }
}
