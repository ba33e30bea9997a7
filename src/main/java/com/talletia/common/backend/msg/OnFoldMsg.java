/*
 * Single-field message; the constructor copies its one argument into folded.
 */
package com.talletia.common.backend.msg;

/**
 * 折叠状态发生变化
 */
public class OnFoldMsg {

    /**
     * 是否被折叠
     */
    public boolean folded;

    public OnFoldMsg(boolean foleded) {
        this.folded = foleded;
    }

}
