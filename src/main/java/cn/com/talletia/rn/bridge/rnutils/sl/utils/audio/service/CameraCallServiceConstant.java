/*
 * Notification id and channel id shared by service, channel and helper.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.audio.service;

public class CameraCallServiceConstant {
    public static final int NOTIFICATION_ID = 22215202;
    public static final String SERVICE_CHANNEL = "22215202";
}
