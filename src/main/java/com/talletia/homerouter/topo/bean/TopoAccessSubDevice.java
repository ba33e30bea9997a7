/*
 * Holds the fields of one device attached to the router, with a getter and setter for most of
 * them, and formats traffic volumes. getTotalFlowValue does not return the stored total. It adds
 * upstream and downstream, formats the sum through getStringStream, stores the result in
 * totalFlowValue and returns it. As a result, a value given to setTotalFlowValue only lasts until
 * the next call of that getter.
 */
package com.talletia.homerouter.topo.bean;

import androidx.annotation.NonNull;

public class TopoAccessSubDevice {


    /**
     * 接入设备信息
     */
    public String hostName;
    public String alias;
    public String vendor;
    public String devType;
    public int onlineDuration;
    public String lastLoginTime;
    public String mac;
    public String ipAddress;
    public int ifType;
    /**
     * getStringStream treats these as byte counts, and their sum feeds getTotalFlowValue.
     */
    public long upstream;
    public long downstream;

    public String upRate;
    public String downRate;

    /**
     * band and rssi are stored as text, so any numeric use has to parse them first.
     */
    public String band;
    public String rssi;
    public String totalFlowValue;

    public String blackListContains;
    public String blackListInstNum;
    public String youthModeContains;
    public String youthModeListInst;

    public String getAlias() {
        return alias;
    }

    public String getBand() {
        return band;
    }

    public String getBlackListContains() {
        return blackListContains;
    }

    public String getBlackListInstNum() {
        return blackListInstNum;
    }

    public String getDevType() {
        return devType;
    }

    public String getDownRate() {
        return downRate;
    }

    public long getDownstream() {
        return downstream;
    }

    public String getHostName() {
        return hostName;
    }

    /**
     * The IP and MAC accessors use the names IPAddress and MAC, while the fields are ipAddress and
     * mac; toString also labels them MAC and IPAddress.
     */
    public String getIPAddress() {
        return ipAddress;
    }

    public int getIfType() {
        return ifType;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getMAC() {
        return mac;
    }

    public int getOnlineDuration() {
        return onlineDuration;
    }

    public String getRssi() {
        return rssi;
    }

    /**
     * Scales a byte count by powers of 1024 and picks the largest unit whose value is at least 1,
     * with one decimal place. For example, 1536 gives 1.5KB, 1610612736 gives 1.5GB, and 500 gives
     * 500B with no decimals. Zero and negative counts give 0KB. String.format uses the default
     * locale, so the decimal mark may be a comma.
     */
    public String getStringStream(long n) {
        String stream;
        double gb = n / (1024.0 * 1024.0 * 1024.0);
        double mb = n / (1024.0 * 1024.0);
        double kb = n / 1024.0;
        if (n > 0) {
            if (gb >= 1) {
                stream = String.format("%.1f", gb) + "GB";
            } else if (mb >= 1) {
                stream = String.format("%.1f", mb) + "MB";
            } else if (kb >= 1) {
                stream = String.format("%.1f", kb) + "KB";
            } else {
                stream = String.valueOf(n) + "B";
            }
        } else {
            stream = "0KB";
        }
        return stream;
    }

    public String getTotalFlowValue() {
        // The sum is plain long addition; a sum that wraps to a negative value is formatted as
        // 0KB.
        totalFlowValue = getStringStream(upstream + downstream);
        return totalFlowValue;
    }

    public String getUpRate() {
        return upRate;
    }

    public long getUpstream() {
        return upstream;
    }

    public String getVendor() {
        return vendor;
    }

    public String getYouthModeContains() {
        return youthModeContains;
    }

    public String getYouthModeListInst() {
        return youthModeListInst;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public void setBlackListContains(String blackListContains) {
        this.blackListContains = blackListContains;
    }

    public void setBlackListInstNum(String blackListInstNum) {
        this.blackListInstNum = blackListInstNum;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setDownRate(String downRate) {
        this.downRate = downRate;
    }

    public void setDownstream(long downstream) {
        this.downstream = downstream;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setIPAddress(String IPAddress) {
        this.ipAddress = IPAddress;
    }

    public void setIfType(int ifType) {
        this.ifType = ifType;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setMAC(String MAC) {
        this.mac = MAC;
    }

    public void setOnlineDuration(int onlineDuration) {
        this.onlineDuration = onlineDuration;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public void setTotalFlowValue(String totalFlowValue) {
        this.totalFlowValue = totalFlowValue;
    }

    public void setUpRate(String upRate) {
        this.upRate = upRate;
    }

    public void setUpstream(long upstream) {
        this.upstream = upstream;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setYouthModeContains(String youthModeContains) {
        this.youthModeContains = youthModeContains;
    }

    public void setYouthModeListInst(String youthModeListInst) {
        this.youthModeListInst = youthModeListInst;
    }

    @Override
    @NonNull
    public String toString() {
        // Prints totalFlowValue as last stored, without recomputing it, so it stays null until
        // getTotalFlowValue or setTotalFlowValue has run.
        return "TopoAccessSubDevice{" +
                "hostName='" + hostName + '\'' +
                ", alias='" + alias + '\'' +
                ", vendor='" + vendor + '\'' +
                ", devType='" + devType + '\'' +
                ", onlineDuration=" + onlineDuration +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", MAC='" + mac + '\'' +
                ", IPAddress='" + ipAddress + '\'' +
                ", ifType=" + ifType +
                ", upstream=" + upstream +
                ", downstream=" + downstream +
                ", upRate='" + upRate + '\'' +
                ", downRate='" + downRate + '\'' +
                ", band='" + band + '\'' +
                ", rssi='" + rssi + '\'' +
                ", totalFlowValue='" + totalFlowValue + '\'' +
                ", BlackListContains='" + blackListContains + '\'' +
                ", BlackListInstNum='" + blackListInstNum + '\'' +
                ", YouthModeContains='" + youthModeContains + '\'' +
                ", YouthModeListInst='" + youthModeListInst + '\'' +
                '}';
    }
}
