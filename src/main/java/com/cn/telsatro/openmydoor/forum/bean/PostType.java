package com.cn.telsatro.openmydoor.forum.bean;

import java.util.List;

/**
 * Reply to post!getposttype.action: the kinds of post a community takes (typeid "0" anonymous, "1" work order).
 */
public class PostType {

    private String result;
    private List<TypesBean> types;

    public String getResult() {
        return result;
    }

    public List<TypesBean> getTypes() {
        return types;
    }

    public static class TypesBean {
        private String typeid;
        private String typename;

        public String getTypeid() {
            return typeid;
        }

        public String getTypename() {
            return typename;
        }
    }
}
