package com.talletia.homegatewaycamera.common.base;

/**
 * @note
 * 本接口“屏蔽了线程的概念“，
 * 一般都可以用来实现“异步方式”。
 * 那么针对他的实现，即可选择异步方式。
 *
 */

public interface BaseCallback<T,E>
{
    /**
     * 成功.
     *
     */
    void onSucc(T data);

    /**
     * 失败.
     *
     */
    void onFail(E e);
}
