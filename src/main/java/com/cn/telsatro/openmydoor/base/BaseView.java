/*
 * Generic view contract that receives a presenter of type T through setPresenter.
 */
package com.cn.telsatro.openmydoor.base;

/**
 * View 基类
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
