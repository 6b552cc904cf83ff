/*
 * The user-info response: a code, and data holding the user's name and communities.
 * SelecatCommunityActivity treats code "0" as success and lists these communities.
 */
package com.cn.telsatro.openmydoor.workorder.entity;

import java.util.ArrayList;

/**
 * 用户信息 (findUserInfo): the user's name and communities.
 */
public class UserInfo {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private ArrayList<CommunitysBean> communitys;

        public String getName() {
            return name;
        }

        public ArrayList<CommunitysBean> getCommunitys() {
            return communitys;
        }

        /**
         * One community the user belongs to: its id and display name, both strings.
         */
        public static class CommunitysBean {

            private String communityId;
            private String communityName;

            public String getCommunityId() {
                return communityId;
            }

            public String getCommunityName() {
                return communityName;
            }
        }
    }
}
