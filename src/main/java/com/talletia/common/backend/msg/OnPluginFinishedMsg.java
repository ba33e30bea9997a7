/*
 * Message reporting whether work for the plugin with this appId succeeded. Note that the
 * constructor takes appId first, and toString prints both fields for logs.
 */
package com.talletia.common.backend.msg;

public class OnPluginFinishedMsg {

    public boolean success;
    public String appId;

    public OnPluginFinishedMsg(String appId,boolean success) {
        this.appId = appId;
        this.success = success;
    }

    @Override
    public String toString() {
        return "OnPluginFinishedMsg{" +
                "success=" + success +
                ", appId='" + appId + '\'' +
                '}';
    }
}
