/*
 * Event-bus payload holding one mutable openCloudSetting flag, readable and settable after
 * construction.
 */
package com.talletia.homegatewaycamera.utils.eventbus;

public class RefreshCloudSettingMessage {
    public boolean isOpenCloudSetting() {
        return openCloudSetting;
    }

    public void setOpenCloudSetting(boolean openCloudSetting) {
        this.openCloudSetting = openCloudSetting;
    }

    private boolean openCloudSetting;

    /**
     * The no-arg form leaves the flag false, the default for boolean fields.
     */
    public RefreshCloudSettingMessage(){}

    public RefreshCloudSettingMessage(boolean isOpenCloudSetting) {
        setOpenCloudSetting(isOpenCloudSetting);
    }
}
