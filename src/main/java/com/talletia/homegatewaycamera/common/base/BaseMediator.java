package com.talletia.homegatewaycamera.common.base;

import android.content.Context;

/**
 * 基类支持——界面的中介者，
 *
 * 中介者帮助实现UI关联的功能。
 * 基类中提供一部分对UI的支持，在实现中，容易获取UI对象。
 */

public interface BaseMediator
{
    /**
     * on attach.
     *
     * @param ui
     */
    void onAttach(Context ui);

    /**
     * on detach.
     */
    void  onDetach();

}
