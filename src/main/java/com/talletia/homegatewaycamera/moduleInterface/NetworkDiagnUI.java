/*
 * Callbacks through which the diagnosis logic pushes its state to the screen: a ready state, a
 * working state and a final result. Both list callbacks receive the same row list, updated between
 * calls.
 */
package com.talletia.homegatewaycamera.moduleInterface;

import com.talletia.homegatewaycamera.common.base.BaseUI;
import com.talletia.homegatewaycamera.entity.NetworkDiagnResultItem;

import java.util.List;

public interface NetworkDiagnUI extends BaseUI {
    /**
     *
     * @param result 网络诊断结果
     */
    void onShowResult(List<NetworkDiagnResultItem> result);

    /**
     * 显示检测中信息
     * */
    void onShowWorking(List<NetworkDiagnResultItem> result);

    /**
     * 显示准备检测信息
     * */
    void onShowReady();
}
