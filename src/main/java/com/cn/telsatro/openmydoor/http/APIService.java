/*
 * Declares the remote endpoints as Retrofit interface methods. Each maps a relative path, joined
 * to the base URL of the Retrofit instance that builds the proxy, to a response bean filled from
 * the reply by the configured converter. Outer methods return RxJava 1 Observables, so that
 * Retrofit instance needs an RxJava call adapter, and a request goes out only when the Observable
 * is subscribed, once per subscription. The two nested interfaces return plain Call objects and
 * are created separately with Retrofit.create on their own type. Parameters travel as URL query
 * parameters even on POST, leaving the request body empty.
 */
package com.cn.telsatro.openmydoor.http;

import com.cn.telsatro.openmydoor.ApplyRecord.ApplyRecord;
import com.cn.telsatro.openmydoor.ApplyRecord.ApplyYeZhu;
import com.cn.telsatro.openmydoor.AuthorizationRecords.AuthorRecord;
import com.cn.telsatro.openmydoor.AuthorizationRecords.Xiaoqu;
import com.cn.telsatro.openmydoor.Bean.ApplyBean;
import com.cn.telsatro.openmydoor.Bean.Author;
import com.cn.telsatro.openmydoor.Bean.AuthorOpenBean;
import com.cn.telsatro.openmydoor.Bean.Door;
import com.cn.telsatro.openmydoor.Bean.Fanke;
import com.cn.telsatro.openmydoor.Bean.Friends;
import com.cn.telsatro.openmydoor.Bean.IsYezhu;
import com.cn.telsatro.openmydoor.Bean.Msg;
import com.cn.telsatro.openmydoor.Bean.PwdBean;
import com.cn.telsatro.openmydoor.Bean.RegBean;
import com.cn.telsatro.openmydoor.Bean.SalesBean;
import com.cn.telsatro.openmydoor.Bean.SaoMaBean;
import com.cn.telsatro.openmydoor.Bean.SearchBean;
import com.cn.telsatro.openmydoor.Bean.UserBean;
import com.cn.telsatro.openmydoor.Bean.YzmBean;
import com.cn.telsatro.openmydoor.FkManager.AddFk;
import com.cn.telsatro.openmydoor.Login.bean.ReviewBean;
import com.cn.telsatro.openmydoor.Login.bean.ReviewProgressBean;
import com.cn.telsatro.openmydoor.Login.bean.SendSms;
import com.cn.telsatro.openmydoor.Login.bean.YanZBean;
import com.cn.telsatro.openmydoor.OpenDoorList.OpenBean;
import com.cn.telsatro.openmydoor.OpenDoorList.OpenFkBean;
import com.cn.telsatro.openmydoor.Pay.bean.CheckOrder;
import com.cn.telsatro.openmydoor.Pay.bean.IsPay;
import com.cn.telsatro.openmydoor.Pay.bean.Order;
import com.cn.telsatro.openmydoor.Pay.bean.OtherXiaoqu;
import com.cn.telsatro.openmydoor.Pay.bean.PayInfo;
import com.cn.telsatro.openmydoor.Pay.bean.PayOrder;
import com.cn.telsatro.openmydoor.Pay.bean.PayXiaoqu;
import com.cn.telsatro.openmydoor.Pay.bean.vip;
import com.cn.telsatro.openmydoor.Wish.Wish;
import com.cn.telsatro.openmydoor.forum.bean.AddPost;
import com.cn.telsatro.openmydoor.forum.bean.MyCollect;
import com.cn.telsatro.openmydoor.forum.bean.MyComment;
import com.cn.telsatro.openmydoor.forum.bean.MyPost;
import com.cn.telsatro.openmydoor.forum.bean.MyWorkPost;
import com.cn.telsatro.openmydoor.forum.bean.Post;
import com.cn.telsatro.openmydoor.forum.bean.PostDetail;
import com.cn.telsatro.openmydoor.forum.bean.PostManage;
import com.cn.telsatro.openmydoor.forum.bean.PostPinlun;
import com.cn.telsatro.openmydoor.forum.bean.PostTab;
import com.cn.telsatro.openmydoor.forum.bean.PostType;
import com.cn.telsatro.openmydoor.forum.bean.PostXiaoQu;
import com.cn.telsatro.openmydoor.forum.bean.ProcessWork;
import com.cn.telsatro.openmydoor.forum.bean.WorkPost;
import com.cn.telsatro.openmydoor.forum.bean.WorkPostDetail;
import com.cn.telsatro.openmydoor.integralManage.bean.IntegralRecord;
import com.cn.telsatro.openmydoor.livingexpenses.bean.Notice;
import com.cn.telsatro.openmydoor.livingexpenses.bean.NoticeDetail;
import com.cn.telsatro.openmydoor.livingexpenses.bean.NoticeMsg;
import com.cn.telsatro.openmydoor.livingexpenses.bean.People;
import com.cn.telsatro.openmydoor.livingexpenses.bean.States;
import com.cn.telsatro.openmydoor.notification.apply.ApplyNotification;
import com.cn.telsatro.openmydoor.notification.open.OpenNotification;
import com.cn.telsatro.openmydoor.notification.system.SysNotification;
import com.cn.telsatro.openmydoor.visitors.bean.City;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface APIService {

    /**
     * Nested interface built on its own with Retrofit.create; its one endpoint takes no parameters
     * and returns a Call, so the caller runs it with execute or enqueue rather than subscribing.
     */
    interface testFk {
        @POST("57e893d90f0000d1078438f2")
        Call<Friends> testFk();
    }

    /**
     * Also created on its own with Retrofit.create; unlike the outer methods its path has no
     * .action suffix, and its Call result needs no Rx adapter.
     */
    interface gitapi {
        @POST("homepage/login")
        Call<SalesBean> saleLoginUrl(@QueryMap Map<String, String> args);
    }

    /**
     * The only outer method with no parameters, so this request carries no query string at all.
     */
    @POST("regist!getcityxiaoqu.action")
    Observable<City> getcityxiaoqu();

    @POST("regist!userregist.action")
    Observable<RegBean> regOkUrl(@QueryMap Map<String, String> args);

    /**
     * Shares the RegBean reply type with regOkUrl above but targets the login! path instead of
     * regist!, so both replies are read into the same bean type.
     */
    @POST("login!regist.action")
    Observable<RegBean> regUrl(@QueryMap Map<String, String> args);

    /**
     * Same PayOrder type as wuyepayorder further down, which posts to apply!payorder.action
     * instead of the login! path.
     */
    @POST("login!payorder.action")
    Observable<PayOrder> payorder(@QueryMap Map<String, String> args);

    /**
     * Order is also the reply type of wuyecreatepayorder, which posts to
     * apply!createpayorder.action instead.
     */
    @POST("login!createorder.action")
    Observable<Order> createorder(@QueryMap Map<String, String> args);

    @POST("login!getapplyinfo.action")
    Observable<ApplyBean> getapplyUrl(@QueryMap Map<String, String> args);

    @POST("login!searchXQ.action")
    Observable<SearchBean> searchXQ(@QueryMap Map<String, String> args);

    @POST("login!sendsms.action")
    Observable<YzmBean> smsUrl(@Query("phoneno") String phoneno);

    /**
     * Posts a whole map under regist! and returns SendSms, unlike smsUrl above, which takes only
     * the phone number and returns YzmBean.
     */
    @POST("regist!registsendsms.action")
    Observable<SendSms> registsendsms(@QueryMap Map<String, String> args);

    /**
     * Like smsUrl, it sends one phoneno query value; the reply is read into Wish.
     */
    @POST("login!getwish.action")
    Observable<Wish> getwish(@Query("phoneno") String phoneno);

    /**
     * PwdBean is the reply type of many endpoints here, from subwish and findpwdUrl to the delete
     * calls and several post! actions, so one handler for that type can serve all of them.
     */
    @POST("login!subwish.action")
    Observable<PwdBean> subwish(@QueryMap Map<String, String> args);

    @POST("login!findpwd.action")
    Observable<PwdBean> findpwdUrl(@QueryMap Map<String, String> args);

    @POST("login!updatepwd.action")
    Observable<PwdBean> updatepwd(@QueryMap Map<String, String> args);

    /**
     * The three getmymsg variants all decode into Msg and differ only in path suffix, so one
     * handler for Msg can consume any of them.
     */
    @POST("login!getmymsg.action")
    Observable<Msg> getMsgUrl(@QueryMap Map<String, String> args);

    @POST("login!getmymsgpinglun.action")
    Observable<Msg> getMsgPlUrl(@QueryMap Map<String, String> args);

    @POST("login!getmymsgsoucang.action")
    Observable<Msg> getMsgScUrl(@QueryMap Map<String, String> args);

    @POST("login!ispayed.action")
    Observable<IsPay> ispayed(@QueryMap Map<String, String> args);

    @POST("login!getyezhudoors.action")
    Observable<Door> getyezhuDoorsUrl(@QueryMap Map<String, String> args);

    @POST("login!yezhusq.action")
    Observable<PwdBean> yezhusqUrl(@QueryMap Map<String, String> args);

    /**
     * The path ends in sqkaimensb2 while the method is named authorUrl, and qinyousqUrl below
     * likewise maps to qinyousq2, so these methods can't be matched to their paths by name.
     */
    @POST("login!sqkaimensb2.action")
    Observable<Author> authorUrl(@QueryMap Map<String, String> args);

    @POST("login!qinyousq2.action")
    Observable<PwdBean> qinyousqUrl(@QueryMap Map<String, String> args);

    @POST("login!getfkinfo.action")
    Observable<Fanke> getfkinfoUrl(@QueryMap Map<String, String> args);

    @POST("login!insertfk.action")
    Observable<AddFk> insertfkUrl(@QueryMap Map<String, String> args);

    @POST("login!editefk.action")
    Observable<PwdBean> editefkUrl(@QueryMap Map<String, String> args);

    @POST("login!fkdelete.action")
    Observable<PwdBean> fkdeleteUrl(@QueryMap Map<String, String> args);

    @POST("login!updatemyinfo.action")
    Observable<PwdBean> updatemyinfoUrl(@QueryMap Map<String, String> args);

    @POST("login!fault_up.action")
    Observable<YanZBean> fault_up(@QueryMap Map<String, String> args);

    @POST("login!relogin.action")
    Observable<YanZBean> relogin(@QueryMap Map<String, String> args);

    /**
     * getkmlist and getfkkmlist post to the same path. Retrofit decodes the reply into whichever
     * type the method declares, OpenBean here or OpenFkBean below, so the caller picks the reading
     * by choosing the method. Any difference between the two requests can only come from the map
     * the caller passes.
     */
    @POST("login!getkmlist.action")
    Observable<OpenBean> getkmlist(@QueryMap Map<String, String> args);

    @POST("login!getkmlist.action")
    Observable<OpenFkBean> getfkkmlist(@QueryMap Map<String, String> args);

    @POST("login!checkorder.action")
    Observable<CheckOrder> checkorder(@QueryMap Map<String, String> args);

    /**
     * Same pattern as getkmlist: one path, two methods, ApplyRecord here and ApplyYeZhu below. A
     * separate apply!getapplylist.action further down returns Notice.
     */
    @POST("login!getapplylist.action")
    Observable<ApplyRecord> getApplyList(@QueryMap Map<String, String> args);

    @POST("login!getapplylist.action")
    Observable<ApplyYeZhu> getYeZhuApplyList(@QueryMap Map<String, String> args);

    @POST("login!isyezhu.action")
    Observable<IsYezhu> isyezhuUrl(@QueryMap Map<String, String> args);

    @POST("login!getmycard.action")
    Observable<vip> getmycard(@QueryMap Map<String, String> args);

    @POST("login!getmydoors.action")
    Observable<AuthorOpenBean> getMydoors(@QueryMap Map<String, String> args);

    @POST("login!getaccreditinfo.action")
    Observable<AuthorRecord> getaccreditinfo(@QueryMap Map<String, String> args);

    @POST("login!getaccreditxq.action")
    Observable<Xiaoqu> getaccreditxq(@QueryMap Map<String, String> args);

    @POST("login!delaccreditinfo.action")
    Observable<PwdBean> delaccreditinfo(@QueryMap Map<String, String> args);

    @POST("login!delapplyinfo.action")
    Observable<PwdBean> delapplyinfo(@QueryMap Map<String, String> args);

    @POST("login!getmyfk.action")
    Observable<Friends> getMyFk(@QueryMap Map<String, String> args);

    @POST("login!getotherpayxiaoqu.action")
    Observable<OtherXiaoqu> getotherpayxiaoqu(@QueryMap Map<String, String> args);

    @POST("login!getpayinfo.action")
    Observable<PayInfo> getpayinfo(@QueryMap Map<String, String> args);

    @POST("login!getpayxiaoqu.action")
    Observable<PayXiaoqu> getpayxiaoqu(@QueryMap Map<String, String> args);

    /**
     * Endpoints under the post! prefix start here. Every method in this group is named with the
     * postApi prefix, though the capitalisation after it varies.
     */
    @POST("post!deletereply.action")
    Observable<PwdBean> postApiDeletereply(@QueryMap Map<String, String> args);

    @POST("post!getposttab.action")
    Observable<PostTab> postApiGetPostTab(@QueryMap Map<String, String> args);

    @POST("post!getmyxiaoqu.action")
    Observable<PostXiaoQu> postApiGetMyXiaoQu(@QueryMap Map<String, String> args);

    /**
     * The only endpoint returning AddPost; callers read its four String fields from the reply.
     */
    @POST("post!addpost.action")
    Observable<AddPost> postApiAddPost(@QueryMap Map<String, String> args);

    @POST("post!getpostlist.action")
    Observable<Post> postApiGetPostList(@QueryMap Map<String, String> args);

    @POST("post!postzan.action")
    Observable<PwdBean> postApiPostzan(@QueryMap Map<String, String> args);

    @POST("post!addjobpostreply.action")
    Observable<PwdBean> postApiAddjobpostreply(@QueryMap Map<String, String> args);

    @POST("post!shoucang.action")
    Observable<PwdBean> postApiShoucang(@QueryMap Map<String, String> args);

    @POST("post!getpostdetail.action")
    Observable<PostDetail> postApiGetPostDetail(@QueryMap Map<String, String> args);

    @POST("post!deletepost.action")
    Observable<PwdBean> postApiDeletepost(@QueryMap Map<String, String> args);

    @POST("post!getpostreplys.action")
    Observable<PostPinlun> postApiGetPostreplys(@QueryMap Map<String, String> args);

    @POST("post!replypost.action")
    Observable<PwdBean> postApiReplypost(@QueryMap Map<String, String> args);

    @POST("post!getposttype.action")
    Observable<PostType> postApiGetposttype(@QueryMap Map<String, String> args);

    @POST("post!getmyjoblist.action")
    Observable<MyWorkPost> postApiGetmyjoblist(@QueryMap Map<String, String> args);

    @POST("post!getmycollect.action")
    Observable<MyCollect> postApigetmycollect(@QueryMap Map<String, String> args);

    @POST("post!getpostmanagelist.action")
    Observable<PostManage> postApiGetpostmanagelist(@QueryMap Map<String, String> args);

    @POST("post!getmypostlist.action")
    Observable<MyPost> postApigetmypostlist(@QueryMap Map<String, String> args);

    /**
     * States is also the reply type of getpaystates under apply!, so both replies fill the same
     * bean type.
     */
    @POST("post!gettousustates.action")
    Observable<States> postApiGettousustates(@QueryMap Map<String, String> args);

    @POST("post!poststatesup.action")
    Observable<PwdBean> postApiPoststatesup(@QueryMap Map<String, String> args);

    @POST("post!getmyreplylist.action")
    Observable<MyComment> postApiGetmyreplylist(@QueryMap Map<String, String> args);

    @POST("post!getpostjoblist.action")
    Observable<WorkPost> postApiGetpostjoblist(@QueryMap Map<String, String> args);

    @POST("post!getsteffjoblist.action")
    Observable<ProcessWork> postApiGetsteffjoblist(@QueryMap Map<String, String> args);

    @POST("post!getjobpostdetail.action")
    Observable<WorkPostDetail> postApiGetjobpostdetail(@QueryMap Map<String, String> args);

    /**
     * The sole endpoint under the integral! prefix.
     */
    @POST("integral!getintegralrecord.action")
    Observable<IntegralRecord> integralApiGetintegralrecord(@QueryMap Map<String, String> args);

    /**
     * Sits under login! although it follows the post! and integral! groups; declaration order has
     * no effect on how Retrofit builds requests.
     */
    @POST("login!smkaimen.action")
    Observable<SaoMaBean> smkaimenUrl(@QueryMap Map<String, String> args);

    /**
     * apply! endpoints begin here. Only the first two carry the applyApi prefix; the rest use
     * plain names, and the order calls use wuye-prefixed ones.
     */
    @POST("apply!checkapply.action")
    Observable<ReviewBean> applyApiCheckapply(@QueryMap Map<String, String> args);

    @POST("apply!getmyapplyinfo.action")
    Observable<ReviewProgressBean> applyApiGetmyapplyinfo(@QueryMap Map<String, String> args);

    @POST("apply!getpaystates.action")
    Observable<States> getpaystates(@QueryMap Map<String, String> args);

    @POST("apply!pushpayrelaship.action")
    Observable<PwdBean> pushpayrelaship(@QueryMap Map<String, String> args);

    @POST("apply!getpayrelaship.action")
    Observable<People> getpayrelaship(@QueryMap Map<String, String> args);

    @POST("apply!paystatesup.action")
    Observable<PwdBean> paystatesup(@QueryMap Map<String, String> args);

    /**
     * Reuses Order here and PayOrder below, the same types as createorder and payorder under
     * login!, so code that reads those types can take either group's replies.
     */
    @POST("apply!createpayorder.action")
    Observable<Order> wuyecreatepayorder(@QueryMap Map<String, String> args);

    @POST("apply!payorder.action")
    Observable<PayOrder> wuyepayorder(@QueryMap Map<String, String> args);


    /**
     * getmyinfo and the three getlistfor calls return to the login! prefix, and each list call
     * decodes into its own notification type.
     */
    @POST("login!getmyinfo.action")
    Observable<UserBean> getmyinfo(@QueryMap Map<String, String> args);

    @POST("login!getlistforvisitorapply.action")
    Observable<ApplyNotification> getlistforvisitorapply(@QueryMap Map<String, String> args);

    @POST("login!getlistforopendoor.action")
    Observable<OpenNotification> getlistforopendoor(@QueryMap Map<String, String> args);

    @POST("login!getlistforsysmsg.action")
    Observable<SysNotification> getlistforsysmsg(@QueryMap Map<String, String> args);

    /**
     * This path differs from login!getapplylist.action only in its prefix, yet the reply decodes
     * into Notice rather than ApplyRecord or ApplyYeZhu.
     */
    @POST("apply!getapplylist.action")
    Observable<Notice> getapplylist(@QueryMap Map<String, String> args);

    @POST("apply!getapplypush.action")
    Observable<NoticeMsg> getapplypush(@QueryMap Map<String, String> args);

    @POST("apply!getapplydetail.action")
    Observable<NoticeDetail> getapplydetail(@QueryMap Map<String, String> args);

    /**
     * The last endpoint; like most here, it sends its map in the query string with an empty POST
     * body and decodes into PwdBean.
     */
    @POST("login!seemsginfo.action")
    Observable<PwdBean> seemsginfo(@QueryMap Map<String, String> args);
}
