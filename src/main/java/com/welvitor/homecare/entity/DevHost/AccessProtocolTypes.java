/*
 * Defines the string values a device's access type can take and static checks that sort an access
 * type into protocol families. Each check compares against these constants by exact match,
 * substring or prefix. Several checks count null or empty as a match, so a device with no recorded
 * access type is a first-generation camera, a first-generation router, an SHCP device and a Zlink1
 * router all at once. The Zlink2 and third-party cloud checks build on each other instead.
 */
package com.welvitor.homecare.entity.DevHost;

import android.text.TextUtils;

/**
 * 接入协议与云端类型定义
 */
public class AccessProtocolTypes {

    /*公共协议*/
    public static final String FM_SHCP = "FM_SHCP";

    public static final String FM_ZLINK2_SCP               = "SCP-ZLink2.0";
    public static final String FM_ZLINK2_SCP_LOCAL         = "SCP-LOCAL";
    public static final String FM_ROUTER1_SCP              = "SCP-MQTTV1.0";
    public static final String FM_ROUTER1_SHCP             = "SHCP-MQTT";
    public static final String FM_ROUTER1_SCP_HTTP         = "SCP-HTTPV1.0";
    public static final String FM_IPC1_SCP                 = "SCP-WSSV1.0";
    public static final String FM_IPC1_SHCP                = "SHCP-IPC";
    public static final String FM_ZLINK2_CLOUD_GREE        = "CLOUD-greeiot";
    public static final String FM_ZLINK2_CLOUD_MIDEA       = "CLOUD-mideaiot";
    public static final String FM_ZLINK2_CLOUD_HIS         = "CLOUD-hisiot";
    public static final String FM_ZLINK2_CLOUD_YUANLIU = "CLOUD-yuanliuiot";

    public static final String MBB_ZTELINK            = "MBB_ZTELINK";
    public static final String MBB_SCP_TR069        = "SCP-TR069";

    /**
     * 判断是否第一代IPC设备
     */
    public static boolean isFMCamera1(String accessType){
        // Calling equals on the constant keeps a null argument from throwing. A null or empty
        // value returns true.
        return FM_IPC1_SHCP.equals(accessType)
                || FM_IPC1_SCP.equals(accessType)
                || FM_SHCP.equals(accessType)
                || TextUtils.isEmpty(accessType);
    }

    /**
     * 判断是否第一代路由器设备
     */
    public static boolean isFMRouter1(String accessType){
        // Also accepts the HTTP variant, and returns true for null or empty.
        return FM_ROUTER1_SHCP.equals(accessType) || FM_ROUTER1_SCP.equals(accessType)|| FM_SHCP.equals(accessType)
                || TextUtils.isEmpty(accessType) || FM_ROUTER1_SCP_HTTP.equals(accessType);
    }

    public static boolean isSHCPDevice(String accessType){
        // This is a substring test, so SHCP-MQTT, SHCP-IPC and FM_SHCP all match. Null and empty
        // also return true.
        if(accessType!=null && accessType.contains("SHCP")){
            return true;
        }else if(TextUtils.isEmpty(accessType)){
            return true;
        }
        return false;
    }

    public static boolean isZlink1Router(String accessType){
        // Any value containing ZTELINK, such as MBB_ZTELINK, matches. The later branches also
        // accept everything isFMRouter1 accepts, including null and empty.
        if(accessType!=null && accessType.contains("ZTELINK")){
            return true;
        }else if(MBB_SCP_TR069.equals(accessType)){
            return true;
        }else if(isFMRouter1(accessType)){
            return true;
        }else if(FM_SHCP.equals(accessType)){
            return true;
        }else if(TextUtils.isEmpty(accessType)){
            return true;
        }
        return false;
    }

    public static boolean isZLink2Device(String accessType){
        // Unlike the first-generation checks, null or empty returns false here, because every
        // branch needs a match on a nonempty value.
        if(FM_ZLINK2_SCP.equals(accessType)){
            return true;
        }else if(AccessProtocolTypes.isThirdCloudDevice(accessType)){
            return true;
        }else if(FM_ZLINK2_SCP_LOCAL.equals(accessType)){
            return true;
        }
        return false;
    }

    public static boolean isThirdCloudDevice(String accessType){
        // This is a prefix test, so every CLOUD- constant above matches, while SCP-LOCAL does not.
        if(!TextUtils.isEmpty(accessType) && accessType.startsWith("CLOUD-")){
            return true;
        }
        return false;
    }

    public static boolean isThirdCloudUserDevice(String accessType){
        // FM_ZLINK2_CLOUD_YUANLIU is the only system cloud type. So FM_ZLINK2_CLOUD_GREE counts as
        // a user device and FM_ZLINK2_CLOUD_YUANLIU does not.
        if(isThirdCloudDevice(accessType) && !isThirdCloudSystemDevice(accessType)){
            return true;
        }
        return false;
    }

    public static boolean isThirdCloudSystemDevice(String accessType){
        return FM_ZLINK2_CLOUD_YUANLIU.equals(accessType);
    }

}
