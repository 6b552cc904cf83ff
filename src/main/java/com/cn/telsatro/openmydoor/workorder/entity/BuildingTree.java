/*
 * The address-tree response: a code and a list of entries, each with an id and display text as
 * strings.
 */
package com.cn.telsatro.openmydoor.workorder.entity;

import java.util.ArrayList;

/**
 * 小区楼栋--单元--房号 (findUserAddress): the places of a community the user can report.
 */
public class BuildingTree {

    private String code;
    private ArrayList<DataBean> data;

    public String getCode() {
        return code;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One selectable place: id is the value, text the label shown.
     */
    public static class DataBean {

        private String id;
        private String text;

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }
    }
}
