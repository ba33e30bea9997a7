package com.talletia.netshare.base;

/**
 * MVP中的Presenter基类
 */

public interface BasePresenter {
    /**
     * 执行初始化等操作
     */
    void start();

    /**
     * 执行回收
     */
    void onRecycle();
}
