/*
 * Holds one feedback entry in memory, with field names that parallel columns of the feedback table
 * created by FeedBackSQLiteHelper, such as topicId, submit_times, isChecked and fileSize. All
 * fields are public, and the accessors only read or assign them, so field access and accessor
 * calls see the same state. The three constructors set different subsets and leave the rest at
 * Java defaults: null for objects, 0 for numbers and false for isChecked.
 */
package com.talletia.slfeedback.model;

public class FeedbackModel {

    public String id;
    public String accountName;
    public String accountId;
    public String topicId;
    /**
     * Primitive ints such as type, status and recordStatus read 0 when never set, so 0 cannot be
     * told apart from unset; ts is a boxed Long and may be null.
     */
    public int type;
    public String content;
    public String mediaPath1;
    public String mediaPath2;
    public String mediaPath3;
    public String module;
    public String subModule;
    /**
     * Kept as a String here, while FeedBackModel_Struct keeps freq as an Integer.
     */
    public String freq;
    public String occurrenceTime;
    public String phoneNumber;
    public String logPath;
    public int status;
    public String errorId;
    /**
     * Has no getter or setter, so it is reached only through the public field; toString still
     * prints it.
     */
    public String data1;
    public Long ts;
    public int recordStatus;
    public int submit_times;

    //这条记录的选中态
    public boolean isChecked;

    //上传文件总大小
    public long fileSize;

    /**
     * Leaves every field at its default; callers fill it through setters or the public fields.
     */
    public FeedbackModel() {
    }

    /**
     * Sets only account name, account id, occurrence time and topic; content, paths and counters
     * stay null or 0.
     */
    public FeedbackModel(String accountName, String accountId, String occurrenceTime, String topicId) {
        this.accountName = accountName;
        this.accountId = accountId;
        this.occurrenceTime = occurrenceTime;
        this.topicId = topicId;
    }

    /**
     * Sets only content and occurrenceTime, leaving the account and topic fields null.
     */
    public FeedbackModel(String content,String occurrenceTime) {
        this.content = content;
        this.occurrenceTime = occurrenceTime;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getContent() {
        return content;
    }

    public String getErrorId() {
        return errorId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFreq() {
        return freq;
    }

    public String getId() {
        return id;
    }

    /**
     * The boolean accessors are named isChecked and setChecked, not getIsChecked and setIsChecked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public String getLogPath() {
        return logPath;
    }

    public String getMediaPath1() {
        return mediaPath1;
    }

    public String getMediaPath2() {
        return mediaPath2;
    }

    public String getMediaPath3() {
        return mediaPath3;
    }

    public String getModule() {
        return module;
    }

    public String getOccurrenceTime() {
        return occurrenceTime;
    }

    public String getOssFiles() {
        return ossFiles;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * process has no column of a matching name in the feedback table created by
     * FeedBackSQLiteHelper.
     */
    public int getProcess() {
        return process;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getStatus() {
        return status;
    }

    public String getSubModule() {
        return subModule;
    }

    public int getSubmit_times() {
        return submit_times;
    }

    public String getTopicId() {
        return topicId;
    }

    public Long getTs() {
        return ts;
    }

    public int getType() {
        return type;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setErrorId(String errorId) {
        this.errorId = errorId;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFreq(String freq) {
        this.freq = freq;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public void setMediaPath1(String mediaPath1) {
        this.mediaPath1 = mediaPath1;
    }

    public void setMediaPath2(String mediaPath2) {
        this.mediaPath2 = mediaPath2;
    }

    public void setMediaPath3(String mediaPath3) {
        this.mediaPath3 = mediaPath3;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setOccurrenceTime(String occurrenceTime) {
        this.occurrenceTime = occurrenceTime;
    }

    public void setOssFiles(String ossFiles) {
        this.ossFiles = ossFiles;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubModule(String subModule) {
        this.subModule = subModule;
    }

    public void setSubmit_times(int submit_times) {
        this.submit_times = submit_times;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTs(Long ts) {
        this.ts = ts;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The first two fields share a line and each later field starts on a new line, so the
        // output spans many lines. process is the only field that is not printed.
        return "FeedbackModel{" +
                "id='" + id + '\'' +
                ", accountName='" + accountName + '\'' +
                "\n, accountId='" + accountId + '\'' +
                "\n, topicId='" + topicId + '\'' +
                "\n, type=" + type +
                "\n, content='" + content + '\'' +
                "\n, mediaPath1='" + mediaPath1 + '\'' +
                "\n, mediaPath2='" + mediaPath2 + '\'' +
                "\n, mediaPath3='" + mediaPath3 + '\'' +
                "\n, module='" + module + '\'' +
                "\n, subModule='" + subModule + '\'' +
                "\n, freq='" + freq + '\'' +
                "\n, occurrenceTime='" + occurrenceTime + '\'' +
                "\n, phoneNumber='" + phoneNumber + '\'' +
                "\n, logPath='" + logPath + '\'' +
                "\n, status=" + status +
                "\n, errorId='" + errorId + '\'' +
                "\n, data1='" + data1 + '\'' +
                "\n, ts=" + ts +
                "\n, recordStatus=" + recordStatus +
                "\n, submit_times=" + submit_times +
                "\n, isChecked=" + isChecked +
                "\n, fileSize=" + fileSize +
                "\n, ossFiles=" + ossFiles +
                "\n}";
    }

    /**
     * Holds OSS file names as a single String, unlike the String[] ossFileName in the two Struct
     * classes; nothing here splits or joins it.
     */
    public String ossFiles;

    public int process;

}
