/*
 * Holds one status string, readable through the public field or its getter and setter.
 */
package com.talletia.netshare.model;

/**
 * 网络状态模型
 */

public class NetStatusModel {
    public String status;//状态

    /**
     * 获取状态值
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
