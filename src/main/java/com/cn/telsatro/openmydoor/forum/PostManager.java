/*
 * Sends shoucang, postZan and deletepost requests for forum posts on behalf of the stored user and
 * reports each outcome to the caller's callback. One shared instance is reached through
 * getInstance. Each request posts the stored phone number, password and app version plus the post
 * identifiers. Each runs on the io scheduler and delivers its result on the main thread. The
 * boolean fields keep the result of the latest call of each kind on that shared instance.
 */
package com.cn.telsatro.openmydoor.forum;

import android.content.Context;

import com.cn.telsatro.openmydoor.Bean.PwdBean;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 帖子操作管理类: 结果在服务器回复后交给调用者的 done (true 为成功)
 */

public class PostManager {
    private Context mContext;
    private boolean isCollect = true;
    private boolean isZan = true;
    private boolean isDelete = true;
    private PostManager(){}
    /**
     * The JVM initializes this holder class on the first getInstance call, creating exactly one
     * instance without explicit locking.
     */
    private static class SingletonHolder {
        private static PostManager instance = new PostManager();
    }
    public static PostManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Posts xiaoquid and records to the shoucang endpoint. A succ reply toasts the server's cause
     * and passes true; a fail reply toasts it and passes false. Any other result string never
     * calls done, and a network error only shows a toast, so done may never fire.
     */
    public void shoucang(final Context mContext, String xiaoquid, String records, final Action1<Boolean> done) {
        Map<String,String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(mContext,"phoneno",""));
        map.put("pwd", (String) SPUtil.get(mContext,"pwd",""));
        map.put("appversion", PhoneUtil.getVersion(mContext));
        map.put("xiaoquid",xiaoquid);
        map.put("records",records);
        HttpManager.getService().postApiShoucang(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PwdBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MyToast.showToast(mContext, mContext.getString(R.string.net_error));
            }

            @Override
            public void onNext(PwdBean pwdBean) {
                if (pwdBean.getResult().equals("succ")){
                    MyToast.showToast(mContext,pwdBean.getCause());
                    isCollect = true;
                    done.call(isCollect);


                }else if (pwdBean.getResult().equals("fail")){
                    MyToast.showToast(mContext,pwdBean.getCause());
                    isCollect = false;
                    done.call(isCollect);

                }
            }
        });
    }

    /**
     * Unlike shoucang, every reply reaches done: succ gives true, and anything else toasts the
     * cause and gives false. Failures reported through onFail only toast the network-error text
     * and never call done.
     */
    public void postZan(final Context mContext, String xiaoquid, String records, final Action1<Boolean> done) {
        Map<String,String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(mContext,"phoneno",""));
        map.put("pwd", (String) SPUtil.get(mContext,"pwd",""));
        map.put("appversion", PhoneUtil.getVersion(mContext));
        map.put("xiaoquid",xiaoquid);
        map.put("records",records);

        HttpManager.getService().postApiPostzan(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ProgressSubscriber<PwdBean>(new SubscriberOnNextListener<PwdBean>() {
            @Override
            public void onNext(PwdBean pwdBean) {
                if (pwdBean.getResult().equals("succ")){
                    isZan = true;
                }else {
                    MyToast.showToast(mContext,pwdBean.getCause());
                    isZan = false;
                }
                done.call(isZan);
            }

            @Override
            public void onFail() {
                MyToast.showToast(mContext,mContext.getString(R.string.net_error));
            }
        },mContext));
    }

    /**
     * The only one of the three that also answers done on failure: succ gives true, and any other
     * result or an onFail gives false, without a toast here.
     */
    public void deletepost(final Context mContext, String postid, final Action1<Boolean> done) {
        Map<String,String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(mContext,"phoneno",""));
        map.put("pwd", (String) SPUtil.get(mContext,"pwd",""));
        map.put("appversion", PhoneUtil.getVersion(mContext));
        map.put("postid",postid);
        HttpManager.getService().postApiDeletepost(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<PwdBean>(new SubscriberOnNextListener<PwdBean>() {
            @Override
            public void onNext(PwdBean pwdBean) {
                if (pwdBean.getResult().equals("succ")) {
                    isDelete = true;
                }else {
                    isDelete = false;

                }
                done.call(isDelete);
            }

            @Override
            public void onFail() {
                done.call(false);
            }
        },mContext));

    }
}
