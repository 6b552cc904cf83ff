/*
 * Reply model for one visitor record. It holds a status and cause, the visitor's type, phone and
 * name, the visit's start and end dates, an ismsg flag, and the doors, which reuse Door.DoorsBean.
 */
package com.cn.telsatro.openmydoor.Bean;

import java.util.List;

/**
 * Reply of getfkinfo: one visitor and the doors that can be granted.
 */
public class Fanke {

    private String result;
    private String cause;
    private String fanketype;
    private String phoneno;
    private String fankername;
    private String startdate;
    private String enddate;
    private String ismsg;
    /**
     * Uses the same element type as Door's list, so code can handle door entries from either reply
     * in the same way.
     */
    private List<Door.DoorsBean> doors;

    public String getResult() {
        return result;
    }

    public String getCause() {
        return cause;
    }

    public String getFanketype() {
        return fanketype;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public String getFankername() {
        return fankername;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getIsmsg() {
        return ismsg;
    }

    public List<Door.DoorsBean> getDoors() {
        return doors;
    }
}
