/*
 * Sends the visitor add, re-add, delete and edit requests and reacts to each reply with toasts and
 * dialogs. getInstance returns one shared object, but first reloads the saved phone number and
 * password into static fields, so every request uses the values read at the last getInstance call.
 * Each request builds a form map, runs on the io scheduler, and is handled on the main thread by a
 * ProgressSubscriber. AddFk and reAddFk call each other after a code -3 reply once the user
 * confirms. Successful adds and edits offer doSend, which shares a text and closes the activity.
 */
package com.cn.telsatro.openmydoor.FkManager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.cn.telsatro.openmydoor.Bean.PwdBean;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.UMeng.APPYOUMENG;
import com.cn.telsatro.openmydoor.Widget.IToast;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.util.DialogWithYesOrNoUtils;
import com.cn.telsatro.openmydoor.util.Md5;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.util.WeiXinApi;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 访客的接口统一调用
 */

public class FkManager {

    private Context mContext;
    /**
     * These fields are static, so they are shared by every caller and overwritten by each
     * getInstance call, whichever context is passed.
     */
    private static String phoneno;
    private static String pwd;
    private String records;
    private static final String TAG = "FkManager";

    private FkManager() {
    }

    /**
     * Holder idiom: the instance is built when SingletonHolder is first touched, which is the
     * first getInstance call. Class initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static FkManager instance = new FkManager();
    }

    /**
     * Credentials are reread from SPUtil on every call, before the instance is returned, so a new
     * saved login reaches later requests. Keys that are missing give empty strings.
     */
    public static FkManager getInstance(Context mContext) {
        phoneno = (String) SPUtil.get(mContext, "phoneno", "");
        pwd = (String) SPUtil.get(mContext, "pwd", "");
        return SingletonHolder.instance;
    }

    //****************************************添加访客接口**********************************************
    public void AddFk(Context mContext, String records) {
        // Sends dtid "0" and no did, while reAddFk sends dtid "1" with a did; apart from that the
        // forms are the same.
        APPYOUMENG.onEvent(mContext, "addFriend");
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", phoneno);
        map.put("dtid", "0");
        // Only the MD5 digest of the stored password goes into the form, never the raw value.
        map.put("pwd", Md5.getMd5(pwd));
        map.put("records", records);
        map.put("appversion", PhoneUtil.getVersion(mContext));
        // The request runs on the io scheduler and onNext/onFail run on the main thread, where the
        // dialogs and toasts below must be shown. ProgressSubscriber also gets mContext.
        HttpManager
                .getService()
                .insertfkUrl(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<AddFk>(new SubscriberOnNextListener<AddFk>() {
                    @Override
                    public void onNext(final AddFk addFk) {
                        // Only the "succ" and "fail" results are handled; any other result value
                        // leads to no toast or dialog.
                        if (addFk.getResult().equals("succ")) {
                            // Confirming calls doSend, which shares and then finishes the
                            // activity. Cancelling finishes it directly, so both choices leave the
                            // screen, and mContext must be an Activity or the cast throws.
                            DialogWithYesOrNoUtils.getInstance().showCancelDialog(mContext, mContext.getString(R.string.dialogtitle), "分享给好友", "取消", "添加成功，赶快分享给微信好友吧！", new DialogWithYesOrNoUtils.DialogCallback() {
                                @Override
                                public void exectEvent() {
                                    doSend(mContext);
                                }
                            }, new DialogWithYesOrNoUtils.CancelDialogCallback() {
                                @Override
                                public void exectEvent() {
                                    ((Activity)mContext).finish();
                                }
                            });

                            // The flag is compared as a string. The integral number text is shown
                            // only when the flag equals "true".
                            if (addFk.getIsintegralup().equals("true")) {
                                IToast.showToast(mContext, addFk.getIntegralnum());
                            }
                        } else if (addFk.getResult().equals("fail")) {
                            // Code -3 shows the server's cause in a dialog. On confirm, it
                            // resubmits through reAddFk with the same records and the visitor id
                            // from this reply. Cancel does nothing. Every other failure only
                            // toasts the cause.
                            if (("-3").equals(addFk.getCode())) {
                                //确认后以返回的访客id重新提交
                                DialogWithYesOrNoUtils.getInstance().showCancelDialog(mContext, mContext.getString(R.string.dialogtitle), "确定", "取消", addFk.getCause(), new DialogWithYesOrNoUtils.DialogCallback() {
                                    @Override
                                    public void exectEvent() {
                                        reAddFk(mContext, records, addFk.getVisitorid());
                                    }
                                }, new DialogWithYesOrNoUtils.CancelDialogCallback() {
                                    @Override
                                    public void exectEvent() {
                                    }
                                });
                            } else {
                                MyToast.showToast(mContext, addFk.getCause());
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        // onFail covers request errors, as opposed to a reply with result "fail";
                        // it shows the generic network error string.
                        MyToast.showToast(mContext, mContext.getString(R.string.net_error));
                    }
                }, mContext));
    }

    //*****************************************重新添加访客接口******************************************
    public void reAddFk(Context mContext, String records, String did) {
        // The form matches AddFk except for dtid "1" and did, which is the visitor id that AddFk
        // received with code -3.
        APPYOUMENG.onEvent(mContext, "addFriend");
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", phoneno);
        map.put("dtid", "1");
        map.put("did", did);
        map.put("pwd", Md5.getMd5(pwd));
        map.put("records", records);
        map.put("appversion", PhoneUtil.getVersion(mContext));
        HttpManager
                .getService()
                .insertfkUrl(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<AddFk>(new SubscriberOnNextListener<AddFk>() {
                    @Override
                    public void onNext(final AddFk addFk) {
                        if (addFk.getResult().equals("succ")) {
                            DialogWithYesOrNoUtils.getInstance().showCancelDialog(mContext, mContext.getString(R.string.dialogtitle), "分享给好友", "取消", "修改成功，赶快分享给微信好友吧！", new DialogWithYesOrNoUtils.DialogCallback() {
                                @Override
                                public void exectEvent() {
                                    doSend(mContext);
                                }
                            }, new DialogWithYesOrNoUtils.CancelDialogCallback() {
                                @Override
                                public void exectEvent() {
                                    ((Activity)mContext).finish();
                                }
                            });

                            if (addFk.getIsintegralup().equals("true")) {
                                IToast.showToast(mContext, addFk.getIntegralnum());
                            }
                        } else if (addFk.getResult().equals("fail")) {
                            // This mirrors AddFk: confirming a -3 reply here sends the records
                            // again through AddFk. The two methods can keep alternating for as
                            // long as the server answers -3 and the user confirms.
                            if (("-3").equals(addFk.getCode())) {
                                //确认后按新增重新提交
                                DialogWithYesOrNoUtils.getInstance().showCancelDialog(mContext, mContext.getString(R.string.dialogtitle), "确定", "取消", addFk.getCause(), new DialogWithYesOrNoUtils.DialogCallback() {
                                    @Override
                                    public void exectEvent() {
                                        AddFk(mContext, records);
                                    }
                                }, new DialogWithYesOrNoUtils.CancelDialogCallback() {
                                    @Override
                                    public void exectEvent() {
                                    }
                                });
                            } else {
                                MyToast.showToast(mContext, addFk.getCause());
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        MyToast.showToast(mContext, mContext.getString(R.string.net_error));
                    }
                }, mContext));
    }

    //******************************************删除访客接口*********************************************
    public void DeleteFk(final Context mContext, final String fankeid) {
        // Delete sends only the credentials, fankeid and the app version, with no records. Any
        // result other than "succ" toasts the server's cause, and the screen stays open either
        // way.
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", phoneno);
        map.put("pwd", Md5.getMd5(pwd));
        map.put("fankeid", fankeid);
        map.put("appversion", PhoneUtil.getVersion(mContext));
        HttpManager
                .getService()
                .fkdeleteUrl(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<PwdBean>(new SubscriberOnNextListener<PwdBean>() {
                    @Override
                    public void onNext(PwdBean pwdBean) {
                        if (pwdBean.getResult().equals("succ")) {
                            MyToast.showToast(mContext, "删除成功");
                        } else {
                            MyToast.showToast(mContext, pwdBean.getCause());
                        }
                    }

                    @Override
                    public void onFail() {
                        MyToast.showToast(mContext, mContext.getString(R.string.net_error));
                    }
                }, mContext));
    }

    //********************************************修改接口************************************************
    public void Alter(final Context mContext, final String records, final String fankeid) {
        // The edit form carries both records and fankeid and is posted to editefkUrl. Unlike
        // AddFk, it has no -3 branch and no integral toast.
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", phoneno);
        map.put("pwd", Md5.getMd5(pwd));
        map.put("fankeid", fankeid);
        map.put("records", records);
        map.put("appversion", PhoneUtil.getVersion(mContext));
        Log.d(TAG, "Alter: " + records);
        HttpManager
                .getService()
                .editefkUrl(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<PwdBean>(new SubscriberOnNextListener<PwdBean>() {
                    @Override
                    public void onNext(PwdBean pwdBean) {
                        // On success it shows the same share-or-leave dialog as an add, so both
                        // choices again end the activity. Any other result, "fail" or not, toasts
                        // the cause.
                        if (pwdBean.getResult().equals("succ")) {
                            DialogWithYesOrNoUtils.getInstance().showCancelDialog(mContext, mContext.getString(R.string.dialogtitle), "分享给好友", "取消", "修改成功，赶快分享给微信好友吧！", new DialogWithYesOrNoUtils.DialogCallback() {
                                @Override
                                public void exectEvent() {
                                    doSend(mContext);
                                }
                            }, new DialogWithYesOrNoUtils.CancelDialogCallback() {
                                @Override
                                public void exectEvent() {
                                    ((Activity)mContext).finish();
                                }
                            });
                        } else {
                            MyToast.showToast(mContext, pwdBean.getCause());
                        }
                    }

                    @Override
                    public void onFail() {
                        MyToast.showToast(mContext, mContext.getString(R.string.net_error));
                    }
                }, mContext));
    }

    //**************************************微信分享**************************************************
    public void doSend(Context mContext) {
        // The weixin_text string resource is passed as both text arguments of doTextSend, and the
        // last argument 0 is passed as is. The activity is finished right after the share call
        // returns, so mContext must be an Activity here too.
        String URL = mContext.getString(R.string.weixin_text);
        WeiXinApi.getInstance().doTextSend(mContext, URL, URL, 0);
        ((Activity)mContext).finish();
    }
}
