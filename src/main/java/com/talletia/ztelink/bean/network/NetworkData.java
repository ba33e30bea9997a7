/*
 * Describes one network: an mccmnc string, status and type enums and an operator name, each with a
 * plain getter and setter and null until set.
 */
package com.talletia.ztelink.bean.network;

public class NetworkData {
    /**
     * mccmnc is a String, so leading zeros such as in "001" are kept, which an int would drop.
     */
    private String mccmnc;
    private com.talletia.ztelink.bean.network.data.NetworkDataStatus networkStatus;
    private com.talletia.ztelink.bean.network.data.NetworkDataType networkType;
    /**
     * The operator is free text, with no length or empty-string check.
     */
    private String operator;


    public String getMccmnc() {
        return mccmnc;
    }

    public void setMccmnc(String mccmnc) {
        this.mccmnc = mccmnc;
    }

    public com.talletia.ztelink.bean.network.data.NetworkDataStatus getNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(com.talletia.ztelink.bean.network.data.NetworkDataStatus networkStatus) {
        this.networkStatus = networkStatus;
    }

    public com.talletia.ztelink.bean.network.data.NetworkDataType getNetworkType() {
        return networkType;
    }

    public void setNetworkType(com.talletia.ztelink.bean.network.data.NetworkDataType networkType) {
        this.networkType = networkType;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
