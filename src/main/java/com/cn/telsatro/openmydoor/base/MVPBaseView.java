/*
 * View contract with hooks to show and hide a loading animation.
 */
package com.cn.telsatro.openmydoor.base;

public interface MVPBaseView {

    public void showLoading(); // 显示出加载动画

    public void closeLoading(); // 隐藏加载动画

}
