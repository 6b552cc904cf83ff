/*
 * A generic callback pair: onNext receives a T value, while onFail gets no error detail.
 */
package com.cn.telsatro.openmydoor.http;

public interface SubscriberOnNextListener<T> {
    void onNext(T t);
    void onFail();
}
