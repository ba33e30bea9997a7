package com.talletia.netshare.base;

/**
 * MVP中的View基类
 */

public interface BaseView<T> {
    /**
     * 设置对应的Presenter
     */
    void setPresenter(T presenter);
}
