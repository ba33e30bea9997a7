package com.talletia.common.ui.view.reflash;

import android.view.View;

/**
 * Supplies the content side of a pull: whether a pull may start, and what to load once refresh
 * begins.
 */
public interface PtrHandler {

    /**
     * Check can do refresh or not. For example the content is empty or the first child is in view.
     * <br>
     * 判断当前视图是否可以刷新，比如列表是否在最顶部，或者列表为空的情况
     */
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * When refresh begin
     * <br>
     * 获取到下拉刷新数据事件，请求数据
     *
     * @param frame
     */
    void onRefreshBegin(final PtrFrameLayout frame);
}
