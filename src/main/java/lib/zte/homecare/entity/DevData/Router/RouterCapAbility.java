/*
 * Records which router functions a device offers, as one int per feature, with a getter and setter
 * for each of its seventeen fields and no other logic. Values are stored and returned unchanged.
 * The class checks no range and gives no meaning to any number, so the meaning of 0 or 1 is
 * settled by the code that fills and reads it. It is Serializable, so the field names and types
 * form part of its serialized form.
 */
package lib.zte.homecare.entity.DevData.Router;

import java.io.Serializable;

public class RouterCapAbility implements Serializable {
    /**
     * Fields have package access, so code in this package can read or write them without the
     * accessors.
     */
    int signalIntensity;//信号强度
    int networkSetting;//网络设置
    int wifiSchedule;//wifi计划
    int routerReboot;//路由器重启
    int firmwareUpdate;//固件升级
    int adminiStratorPass;//管理员密码
    int mobileBackups;//手机备份
    int visitorNetwork;//访客网络
    int cjdShare;//宽带连接
    int safeProtect;//安全防护
    /**
     * familyConcern and parentControl are separate fields, and setting one leaves the other
     * untouched.
     */
    int familyConcern;//家长控制
    int networkOptimization;//网络优化
    int rebootSchedule;//重启计划
    int led;//获取LED设置
    int parentControl;//家长控制
    int wifiSetting;//WIFI设置
    int quickCheck;//网络一键检测

    /**
     * The accessor pair for signalIntensity is spelled getSignalIntensityl and
     * setSignalIntensityl. Tools that map by accessor name see a property of that spelling, while
     * tools that map by field see signalIntensity.
     */
    public int getSignalIntensityl() {
        return signalIntensity;
    }

    public void setSignalIntensityl(int signalIntensityl) {
        this.signalIntensity = signalIntensityl;
    }

    public int getNetworkSetting() {
        return networkSetting;
    }

    public void setNetworkSetting(int networkSetting) {
        this.networkSetting = networkSetting;
    }

    public int getWifiSchedule() {
        return wifiSchedule;
    }

    public void setWifiSchedule(int wifiSchedule) {
        this.wifiSchedule = wifiSchedule;
    }

    public int getRouterReboot() {
        return routerReboot;
    }

    public void setRouterReboot(int routerReboot) {
        this.routerReboot = routerReboot;
    }

    public int getFirmwareUpdate() {
        return firmwareUpdate;
    }

    public void setFirmwareUpdate(int firmwareUpdate) {
        this.firmwareUpdate = firmwareUpdate;
    }

    public int getAdminiStratorPass() {
        return adminiStratorPass;
    }

    public void setAdminiStratorPass(int adminiStratorPass) {
        this.adminiStratorPass = adminiStratorPass;
    }

    public int getMobileBackups() {
        return mobileBackups;
    }

    public void setMobileBackups(int mobileBackups) {
        this.mobileBackups = mobileBackups;
    }

    public int getVisitorNetwork() {
        return visitorNetwork;
    }

    public void setVisitorNetwork(int visitorNetwork) {
        this.visitorNetwork = visitorNetwork;
    }

    public int getCjdShare() {
        return cjdShare;
    }

    public void setCjdShare(int cjdShare) {
        this.cjdShare = cjdShare;
    }

    public int getSafeProtect() {
        return safeProtect;
    }

    public void setSafeProtect(int safeProtect) {
        this.safeProtect = safeProtect;
    }

    public int getFamilyConcern() {
        return familyConcern;
    }

    public void setFamilyConcern(int familyConcern) {
        this.familyConcern = familyConcern;
    }

    public int getNetworkOptimization() {
        return networkOptimization;
    }

    public void setNetworkOptimization(int networkOptimization) {
        this.networkOptimization = networkOptimization;
    }

    public int getRebootSchedule() {
        return rebootSchedule;
    }

    public void setRebootSchedule(int rebootSchedule) {
        this.rebootSchedule = rebootSchedule;
    }

    public int getLed() {
        return led;
    }

    public void setLed(int led) {
        this.led = led;
    }

    public int getParentControl() {
        return parentControl;
    }

    public void setParentControl(int parentControl) {
        this.parentControl = parentControl;
    }

    public int getWifiSetting() {
        return wifiSetting;
    }

    public void setWifiSetting(int wifiSetting) {
        this.wifiSetting = wifiSetting;
    }

    public int getQuickCheck() {
        return quickCheck;
    }

    public void setQuickCheck(int quickCheck) {
        this.quickCheck = quickCheck;
    }
}
