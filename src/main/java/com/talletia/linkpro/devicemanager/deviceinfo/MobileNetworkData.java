/*
 * Describes one mobile network entry: its status, operator, mccmnc string and network type. The
 * constructor sets each field once, but all four are public and can be reassigned.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

public class MobileNetworkData {
    //枚举类：网络状态
    public enum MobileNetworkDataStatus {
        UNKNOWN,
        AVAILABLE,
        CURRENT,
        FORBIDDEN
    }
    //枚举类：网络类型
    public enum MobileNetworkDataType {
        NETWORK_TYPE_2G,
        NETWORK_TYPE_3G,
        NETWORK_TYPE_LTE
    }

    public MobileNetworkDataStatus mNetworkStatus;
    public String mOperator;
    public String mMccmnc;
    public MobileNetworkDataType mNetworkType;

    /**
     * Stores all four arguments as given, with no null check, so any field may be null.
     */
    public MobileNetworkData(MobileNetworkDataStatus status, String operator, String mccmnc, MobileNetworkData.MobileNetworkDataType networktype) {
        this.mNetworkStatus = status;
        this.mOperator = operator;
        this.mMccmnc = mccmnc;
        this.mNetworkType = networktype;
    }
}
