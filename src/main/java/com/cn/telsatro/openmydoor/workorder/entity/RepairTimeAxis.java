/*
 * Holds a repair record's timeline response: a code, a message, an untyped action and a DataEntity
 * payload. DataEntity carries the appointment time, the property contact's name and phone, a
 * numeric repair state, a show flag and the list of timeline steps. Each step has a state, a
 * description and a time string. The classes have only getters and setters with no checks, so any
 * object field stays null until set. TimeLineAdapter renders the step list.
 */
package com.cn.telsatro.openmydoor.workorder.entity;

import java.util.List;

public class RepairTimeAxis {

    private String code;
    private String codeMsg;
    private DataEntity data;
    /**
     * Typed as Object, so a caller must inspect or cast it before use.
     */
    private Object action;

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeMsg(String codeMsg) {
        this.codeMsg = codeMsg;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setAction(Object action) {
        this.action = action;
    }

    public String getCode() {
        return code;
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    public DataEntity getData() {
        return data;
    }

    public Object getAction() {
        return action;
    }

    public static class DataEntity {

        private String appointmentTime;
        private String propertyPerson;
        private String propertyPhone;
        /**
         * A primitive, so it reads 0 until set.
         */
        private int repairState;
        /**
         * Reads false until set; its accessors are isShow and setShow.
         */
        private boolean isShow;
        /**
         * May be null if never set; TimeLineAdapter swaps a null list for an empty one.
         */
        private List<TimeAxisEntity> timeAxis;

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        public void setPropertyPhone(String propertyPhone) {
            this.propertyPhone = propertyPhone;
        }

        public void setRepairState(int repairState) {
            this.repairState = repairState;
        }

        public void setAppointmentTime(String appointmentTime) {
            this.appointmentTime = appointmentTime;
        }

        public void setPropertyPerson(String propertyPerson) {
            this.propertyPerson = propertyPerson;
        }

        public void setTimeAxis(List<TimeAxisEntity> timeAxis) {
            this.timeAxis = timeAxis;
        }

        public String getPropertyPhone() {
            return propertyPhone;
        }

        public int getRepairState() {
            return repairState;
        }

        public String getAppointmentTime() {
            return appointmentTime;
        }

        public String getPropertyPerson() {
            return propertyPerson;
        }

        public List<TimeAxisEntity> getTimeAxis() {
            return timeAxis;
        }

        /**
         * One timeline step. TimeLineAdapter calls replace on its time, so time must be non-null
         * for a rendered step.
         */
        public static class TimeAxisEntity {

            private String state;
            private String desc;
            private String time;

            public void setState(String state) {
                this.state = state;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getState() {
                return state;
            }

            public String getDesc() {
                return desc;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
