/*
 * The city-list response: a result string and cities, each with its name and communities. Each
 * community has an id, a name and an is_open flag, all as strings.
 */
package com.cn.telsatro.openmydoor.visitors.bean;

import java.util.List;

import me.zhouzhuo.zzsecondarylinkage.model.BaseMenuBean;

public class City {
    private String result;
    private List<CityBean> city;

    public String getResult() {
        return result;
    }

    public List<CityBean> getCity() {
        return city;
    }

    /**
     * Extends BaseMenuBean so that cities can feed the library's left menu adapter.
     */
    public static class CityBean extends BaseMenuBean {
        private String cityname;
        private List<XiaoquBean> xiaoqu;

        public String getCityname() {
            return cityname;
        }

        public List<XiaoquBean> getXiaoqu() {
            return xiaoqu;
        }

        public static class XiaoquBean {
            private String xiaoquid;
            private String xiaoquname;
            /**
             * is_open is kept as the raw string and is not parsed here.
             */
            private String is_open;

            public String getXiaoquid() {
                return xiaoquid;
            }

            public String getXiaoquname() {
                return xiaoquname;
            }

            public String getIs_open() {
                return is_open;
            }
        }
    }
}
