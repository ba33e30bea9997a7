/*
 * Carries an id array together with account, appid, moduleType, ossFileName, recordStatus and ts,
 * all read and written through plain getters and setters. Unlike FeedBackModel_Struct, appid has
 * no default here. recordStatus is a primitive int, so an unset status reads as 0 rather than
 * null.
 */
package com.talletia.slfeedback.model;

public class FeedBackUpdateModel_Struct {

    public String getAccount() {
        return account;
    }

    public String getAppid() {
        return appid;
    }

    public String[] getId() {
        return id;
    }

    public String getModuleType() {
        return moduleType;
    }

    public String[] getOssFileName() {
        return ossFileName;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public Long getTs() {
        return ts;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setId(String[] id) {
        this.id = id;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public void setOssFileName(String[] ossFileName) {
        this.ossFileName = ossFileName;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setTs(Long ts) {
        this.ts = ts;
    }

    /**账号*/
    private String account;

    private String appid;

    /**
     * Stored as the same array reference passed to setId, with no length check tying it to
     * ossFileName.
     */
    private String[]id;

    private String moduleType;

    private String []ossFileName;

    private int recordStatus;

    /**提交时间*/
    private Long ts;
}
