package com.talletia.common.ui.view.reflash;

import com.talletia.common.ui.view.reflash.indicator.PtrIndicator;

/**
 * Implemented by views that follow the pull, such as the classic header. Reset, prepare, begin and
 * complete mark state changes, and onUIPositionChange reports each movement.
 */
public interface PtrUIHandler {

    // ------------ 状态变化回调 ------------

    /**
     * When the content view has reached top and refresh has been completed, view will be reset.
     * <br>
     * 重置一些标识
     *
     * @param frame 下拉刷新的布局
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * prepare for loading
     * <br>
     * 准备刷新
     *
     * @param frame 下拉刷新的布局
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * perform refreshing data
     * <br>
     * 正式开始刷新
     *
     * @param frame 下拉刷新的布局
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * perform UI after refresh
     * <br>
     * 刷新完成
     *
     * @param frame 下拉刷新的布局
     */
    void onUIRefreshComplete(PtrFrameLayout frame);

    // ------------ 滑动监听 ------------
    /**
     * When the content view's position changed
     * <br>
     * 滑动监听
     *
     * @param frame 下拉刷新的布局
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);

}
