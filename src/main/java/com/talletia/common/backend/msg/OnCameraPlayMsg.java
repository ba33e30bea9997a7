package com.talletia.common.backend.msg;

/**
 * Asks the camera previews to change their playing: type (e.g. "stopPlay", "onResume"), the
 * device it is for (null for all) and a message.
 */
public class OnCameraPlayMsg {
    public String type;
    public String deviceId;
    public String message;

    public OnCameraPlayMsg(String type, String deviceId, String message) {
        this.type = type;
        this.deviceId = deviceId;
        this.message = message;
    }
}
