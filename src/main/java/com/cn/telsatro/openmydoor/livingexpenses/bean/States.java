/*
 * Holds a list of selectable reasons, each an id paired with a display name, plus a result field
 * for the call's outcome.
 */
package com.cn.telsatro.openmydoor.livingexpenses.bean;

import java.util.List;

/**
 * apply!getpaystates and post!gettousustates: the reasons to choose from, states[{stateid, statename}].
 */
public class States {

    private String result;
    private List<StatesBean> states;

    public String getResult() {
        return result;
    }

    public List<StatesBean> getStates() {
        return states;
    }

    public static class StatesBean {

        /**
         * The id that identifies the chosen reason; statename is the text shown for it.
         */
        private String stateid;
        private String statename;

        public String getStateid() {
            return stateid;
        }

        public String getStatename() {
            return statename;
        }
    }
}
