/*
 * Mediator base that holds a host `Context`, viewed also as its UI type, between `onAttach` and
 * `onDetach`.
 */
package com.talletia.homegatewaycamera.common.base;

import android.content.Context;

/**
 * 基类支持——界面中介者。
 */

public abstract class AbstractMediator<UI extends BaseUI> implements BaseMediator
{

    @Override
    public void onAttach(final Context ui)
    {
        this.mCTX = ui;
        // The unchecked cast fails with `ClassCastException` when the context does not implement
        // `BaseUI`.
        this.mUI = (UI) ui;
    }

    @Override
    public void onDetach()
    {
        this.mUI = null;
        this.mCTX = null;
    }

    protected Context mCTX;
    protected UI      mUI;



}
