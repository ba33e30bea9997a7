/*
 * Plain holder of TF storage query settings for one device: access type, enable flag, local rsync
 * address and port, Ethernet MAC, model, mode, quality, storage type, trigger, encryption mode,
 * time axis flag and download step sizes. No field is volatile and no method locks, so a bean
 * shared across threads needs outside synchronization to be seen consistently. With no
 * constructor, every field starts at its default: 0, false or null.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.bean;

public class TFQueryBean {
    /**
     * Accepts any int; nothing here limits it to DEVICE_ACCESS_TYPE_1 or DEVICE_ACCESS_TYPE_2.
     */
    private int deviceAccessType;
    /**
     * Defaults to false, so a bean that was never filled in reads as disabled.
     */
    private boolean enable;// TF 是否启用
    private String localRsyncIp;
    private String ethMac;
    private String model;
    private int mode;
    private int quality; // 画质
    /**
     * Starts at 0 through the field default. ESQueryBean sets its own storageType to 0 explicitly,
     * so both beans begin with the same value.
     */
    private int storageType;
    private int trigger;
    private int encryptMode;

    // 时间轴模式
    private boolean timeAxisQuery;

    // 封面步长
    private int downloadCoverStep;
    // 报警步长
    private int downloadAlarmStep;

    // 本地 rsync 端口
    private int localRsyncPort;

    public int getDeviceAccessType() {
        return deviceAccessType;
    }

    public int getDownloadAlarmStep() {
        return downloadAlarmStep;
    }

    public int getDownloadCoverStep() {
        return downloadCoverStep;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public String getEthMac() {
        return ethMac;
    }

    public String getLocalRsyncIp() {
        return localRsyncIp;
    }

    public int getLocalRsyncPort() {
        return localRsyncPort;
    }

    public int getMode() {
        return mode;
    }

    public String getModel() {
        return model;
    }

    public int getQuality() {
        return quality;
    }

    public int getStorageType() {
        return storageType;
    }

    public int getTrigger() {
        return trigger;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isTimeAxisQuery() {
        return timeAxisQuery;
    }

    public void setDeviceAccessType(int deviceAccessType) {
        this.deviceAccessType = deviceAccessType;
    }

    /**
     * No lower bound is checked, so a step of 0 or less is stored as given.
     */
    public void setDownloadAlarmStep(int downloadAlarmStep) {
        this.downloadAlarmStep = downloadAlarmStep;
    }

    /**
     * Same as the alarm step: any int, including 0 or a negative value, is kept unchanged.
     */
    public void setDownloadCoverStep(int downloadCoverStep) {
        this.downloadCoverStep = downloadCoverStep;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public void setEthMac(String ethMac) {
        this.ethMac = ethMac;
    }

    public void setLocalRsyncIp(String localRsyncIp) {
        this.localRsyncIp = localRsyncIp;
    }

    /**
     * Stored as a plain int with no range check, so a value outside 0 to 65535 is kept unchanged.
     */
    public void setLocalRsyncPort(int localRsyncPort) {
        this.localRsyncPort = localRsyncPort;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public void setTimeAxisQuery(boolean timeAxisQuery) {
        this.timeAxisQuery = timeAxisQuery;
    }

    public void setTrigger(int trigger) {
        this.trigger = trigger;
    }
}
