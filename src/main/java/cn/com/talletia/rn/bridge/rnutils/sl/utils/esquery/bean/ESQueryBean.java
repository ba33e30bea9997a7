/*
 * Mutable holder of the settings and running state for one query: device identity, key, date,
 * alarm type and count, storage and pull options, and retry state. Only pullRetryCount and
 * pullIsError are volatile, so only those two are guaranteed visible across threads without other
 * synchronization.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.bean;

public class ESQueryBean {

    /**
     * Leaves every field at its initial value: every int, storageType included, is 0, the booleans
     * are false and the strings are null.
     */
    public ESQueryBean() {
    }
    private int storageType = 0;
    /**
     * Starts at 0, not at NO_ALARM_NUM (-1). No setter here keeps it non-negative.
     */
    private int alarmNum; // 当前日期、类型下有效报警数
    private String devId;
    private String authKey;
    private String selectedDate; // 当前查询日期
    /**
     * Defaults to 0, which differs from NOT_SELECTED_ALARM_TYPE (-1), so a bean whose type was
     * never set does not read as "no type selected".
     */
    private int selectedAlarmType; // 当前选中的报警类型

    private int deviceAccessType;

    private String deviceModel;

    // 拉取文件模式
    private int pullFilesMode;
    // 封面高优先
    private boolean coverHighPriority;
    // 双目
    private boolean binocular;
    /**
     * Volatile gives visibility only. Counting up with getPullRetryCount and then
     * setPullRetryCount takes two separate steps, so two threads doing it at once can both write
     * the same count.
     */
    private volatile int pullRetryCount;
    private volatile boolean pullIsError;

    public int getAlarmNum() {
        return alarmNum;
    }

    public String getAuthKey() {
        return authKey;
    }

    public String getDevId() {
        return devId;
    }

    public int getDeviceAccessType() {
        return deviceAccessType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public int getPullFilesMode() {
        return pullFilesMode;
    }

    public int getPullRetryCount() {
        return pullRetryCount;
    }

    public int getSelectedAlarmType() {
        return selectedAlarmType;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public int getStorageType() {
        return storageType;
    }

    public boolean isBinocular() {
        return binocular;
    }

    public boolean isCoverHighPriority() {
        return coverHighPriority;
    }

    public boolean isPullIsError() {
        return pullIsError;
    }

    public void setAlarmNum(int alarmNum) {
        this.alarmNum = alarmNum;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public void setBinocular(boolean binocular) {
        this.binocular = binocular;
    }

    public void setCoverHighPriority(boolean coverHighPriority) {
        this.coverHighPriority = coverHighPriority;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDeviceAccessType(int deviceAccessType) {
        this.deviceAccessType = deviceAccessType;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setPullFilesMode(int pullFilesMode) {
        this.pullFilesMode = pullFilesMode;
    }

    public void setPullIsError(boolean pullIsError) {
        this.pullIsError = pullIsError;
    }

    /**
     * No range check is made, so a negative count is stored as given.
     */
    public void setPullRetryCount(int pullRetryCount) {
        this.pullRetryCount = pullRetryCount;
    }

    public void setSelectedAlarmType(int selectedAlarmType) {
        this.selectedAlarmType = selectedAlarmType;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }
}
