/*
 * Wraps an RxJava subscriber so a request shows a cancelable 加载中 dialog from onStart until
 * onCompleted or onError. Each item goes to the listener's onNext, and an error reaches the
 * listener only as onFail. Cancelling the dialog unsubscribes, which stops further delivery, so
 * after a cancel neither onNext nor onFail reaches the listener.
 */
package com.cn.telsatro.openmydoor.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import rx.Subscriber;

/**
 * 请求时显示进度框, 结果交给SubscriberOnNextListener; 取消进度框即取消请求
 */
public class ProgressSubscriber<T> extends Subscriber<T> implements ProgressCancelListener {
    private SubscriberOnNextListener<T> mSubscriberOnNextListener;
    private Context context;
    private ProgressDialog pd;

    public ProgressSubscriber(SubscriberOnNextListener<T> mSubscriberOnNextListener, Context context) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.context = context;
    }

    private void showProgressDialog() {
        if (pd == null) {
            pd = new ProgressDialog(context);
            pd.setMessage("加载中...");
            pd.setCancelable(true);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    onCancelProgress();
                }
            });
        }
        pd.show();
    }

    private void dismissProgressDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * RxJava calls onStart on the subscribing thread before any item, even when subscribeOn moves
     * the work elsewhere, so subscribe must be called on the main thread for the dialog to show.
     */
    @Override
    public void onStart() {
        showProgressDialog();
    }

    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        dismissProgressDialog();
        // The Throwable is dropped here; the listener only learns that the call failed.
        mSubscriberOnNextListener.onFail();
    }

    @Override
    public void onNext(T t) {
        mSubscriberOnNextListener.onNext(t);
    }

    @Override
    public void onCancelProgress() {
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }
}
