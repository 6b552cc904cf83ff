/*
 * Declares the presenter contract: a single start() hook for implementers.
 */
package com.cn.telsatro.openmydoor.base;

/**
 * Presenter基类
 */
public interface BasePresenter {
    void start();
}
