/*
 * Declares the Retrofit endpoints for repairs, complaints, repair notifications, the user's
 * address tree, repair categories, menu columns and user info; each method returns an RxJava
 * Observable that emits the parsed response body. Most methods take a map that Retrofit appends to
 * the URL as query parameters, so even the POST calls here carry their data in the query string
 * rather than in a body. apiSaveRepair is the exception: @FormUrlEncoded sends its ten named
 * fields as a form body, and apiUpdateRepairMsgState takes a single phoneno query value. No
 * request is sent until a caller subscribes to the returned Observable.
 */
package com.cn.telsatro.openmydoor.http.work;

import com.cn.telsatro.openmydoor.Fragment.bean.Column;
import com.cn.telsatro.openmydoor.notification.entity.RepairMsg;
import com.cn.telsatro.openmydoor.workorder.entity.BuildingTree;
import com.cn.telsatro.openmydoor.workorder.entity.RepairLargerType;
import com.cn.telsatro.openmydoor.workorder.entity.RepairTimeAxis;
import com.cn.telsatro.openmydoor.workorder.entity.RepairValuate;
import com.cn.telsatro.openmydoor.workorder.entity.SaveRepair;
import com.cn.telsatro.openmydoor.workorder.entity.UserInfo;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * api of repair
 *
 */
public interface ApiRepair {
    //处理后评价
    @POST("api/guest/repair/saveOwnerValuate")
    Observable<RepairValuate> apiSaveRepairValuate(@QueryMap Map<String,String> map);

    //找时间轴信息
    @GET("api/guest/repair/listRepairTimeAxis")
    Observable<RepairTimeAxis> apiRepairStateTimeAxis(@QueryMap Map<String,String> map);
    //消息列表接口
    @GET("api/guest/notice/findRepairMsgs")
    Observable<RepairMsg> apiFindRepairMsgs(@QueryMap Map<String,String> map);

    //维修记录接口
    @GET("api/guest/repair/findRepairs")
    Observable<Repairs> apiRepairs(@QueryMap Map<String,String> map);

    //保存报修信息  已关联图片
    @FormUrlEncoded
    @POST("api/guest/repair/saveRepair")
    Observable<SaveRepair> apiSaveRepair(@Field("phoneno") String phoneno, @Field("userId") String userId,
                                         @Field("repair_person") String repair_person ,
                                         @Field("communityId") String communityId , @Field("repair_area") String repair_area,
                                         @Field("repair_type") String repair_type , @Field("repair_place") String repair_place,
                                         @Field("place_id") String place_id , @Field("repair_content") String repair_content,
                                         @Field("images") String images);

    //保存投诉信息
    @POST("api/guest/complaint/saveComplaintInfo")
    Observable<SaveRepair> apiSaveComplaintInfo(@QueryMap Map<String,String> map);

    //提醒
    @POST("api/guest/repair/saveOwnerReminder")
    Observable<Reminder> apiReminder(@QueryMap Map<String,Object> map);
    //取消
    @POST("api/guest/repair/ownerCancel")
    Observable<Reminder> apiOwnerCance(@QueryMap Map<String,String> map);

    //小区楼栋--单元--房号
    @GET("api/guest/repair/findUserAddress")
    Observable<BuildingTree> apiBuildingTree(@QueryMap Map<String,String> map);
    //报修类型描述接口─────大类型
    @GET("api/guest/repair/findRepairLargerType")
    Observable<RepairLargerType> apiRepairLargerType(@QueryMap Map<String,String> map);
    //报修类型描述接口────小类型
    @GET("api/guest/repair/findRepairType")
    Observable<RepairLargerType> apiRepairType(@QueryMap Map<String,String> map);
    //修改通知状态──报修
    @GET("api/guest/notice/updateRepairMsgState")
    Observable<SaveRepair> apiUpdateRepairMsgState(@Query("phoneno") String phoneno);

    /**
     * The two user calls share one pattern: every entry of params becomes a query parameter, and
     * Retrofit rejects a null key or value in the map with an exception when the request is built.
     * findUserMenus is parsed into a Column and findUserInfo into a UserInfo.
     */
    @GET("api/guest/xysuser/findUserMenus") //获取栏目接口
    Observable<Column> integralApiGetmycolumn(@QueryMap Map<String,String> params);
    /**
     * 得到获取用户信息得到接口
     */
    @GET("api/guest/xysuser/findUserInfo")
    Observable<UserInfo> apiUserInfo(@QueryMap Map<String,String> params);
}
