package com.talletia.homegatewaycamera.common.base;

/**
 * 界面标记接口.
 */
public interface BaseUI
{
    // NOTHING TO DO.
}
