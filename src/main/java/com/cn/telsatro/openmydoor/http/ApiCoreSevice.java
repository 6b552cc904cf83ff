/*
 * Declares a second Retrofit endpoint set using GET under api/guest paths. Each method's map is
 * expanded into query parameters, and the reply comes back as an RxJava 1 Observable that sends
 * its request only on subscription. The set is created separately from APIService with
 * Retrofit.create.
 */
package com.cn.telsatro.openmydoor.http;

import com.cn.telsatro.openmydoor.Bean.HandOpenDoor;
import com.cn.telsatro.openmydoor.Bean.RemoteOpenBean;
import com.cn.telsatro.openmydoor.Login.bean.LoginBean;
import com.cn.telsatro.openmydoor.Login.bean.MainBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiCoreSevice {

    @GET("api/guest/xyslogin/login")
    Observable<LoginBean> getLogin(@QueryMap Map<String, String> args);

    @GET("api/guest/xyslogin/getLoginData")
    Observable<MainBean> mainpage(@QueryMap Map<String, String> args);

    @GET("api/guest/model/getCommunityDoors")
    Observable<RemoteOpenBean> getRemoteDoorsUrl(@QueryMap Map<String, String> args);

    @GET("api/guest/model/handOpenDoor")
    Observable<HandOpenDoor> sdkaimenUrl(@QueryMap Map<String, String> args);

}
