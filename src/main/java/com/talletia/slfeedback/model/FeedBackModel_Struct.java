/*
 * Holds one feedback submission as a plain data object. The constructor takes the user-entered
 * fields and a drivedNum, which it stores as udid. At that moment it also reads model, osVer,
 * myosVer and outswVer from VersionUtil. The other fields change only through their setters, and
 * appid starts from FeedBackConstants.VALUE_APPUID. Getters and setters read and assign fields
 * directly with no checks or conversion, so null values pass through unchanged.
 */
package com.talletia.slfeedback.model;

import com.talletia.slfeedback.details.common.FeedBackConstants;
import com.talletia.slfeedback.utils.VersionUtil;

public class FeedBackModel_Struct {

    /**
     * Passing null for any argument leaves that field null; freq and ts are boxed, so they may be
     * absent. The four VersionUtil calls run on every construction, so those values reflect the
     * device when the object is built, and a later setModel or setOsVer overwrites them.
     */
    public FeedBackModel_Struct(String category,String moduleTitle,String module,String text,
                                String phone,Long ts,Integer freq,String drivedNum){
        this.category = category;
        this.moduleTitle = moduleTitle;
        this.module = module;
        this.text = text;
        this.phone = phone;
        this.ts = ts;
        this.freq = freq;
        // The drivedNum argument is the only source for udid here, since the constructor has no
        // parameter named udid.
        this.udid = drivedNum;
        model = VersionUtil.getModel();
        osVer = VersionUtil.getOsver();
        myosVer = VersionUtil.getAndroidVersion();
        outswVer = VersionUtil.getDisplay();
    }

    public String getAccount() {
        return account;
    }

    public String getAppVerName() {
        return appVerName;
    }

    public String getAppid() {
        return appid;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Returns the same array that was set, not a copy, so later changes to it by any holder show
     * up in this object.
     */
    public String[] getFileName() {
        return fileName;
    }

    public Integer getFreq() {
        return freq;
    }

    public String getModel() {
        return model;
    }

    public String getModule() {
        return module;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public String getModuleType() {
        return moduleType;
    }

    public String getMyosVer() {
        return myosVer;
    }

    public String getOsVer() {
        return osVer;
    }

    public String getOutswVer() {
        return outswVer;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getRecordStatus() {
        return recordStatus;
    }

    public String getSwVer() {
        return swVer;
    }

    public String getText() {
        return text;
    }

    public Long getTs() {
        return ts;
    }

    public String getUdid() {
        return udid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAppVerName(String appVerName) {
        this.appVerName = appVerName;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Stores the caller's array reference; fileName and ossFileName are independent, and nothing
     * keeps their lengths or order in step.
     */
    public void setFileName(String[] fileName) {
        this.fileName = fileName;
    }

    public void setFreq(Integer freq) {
        this.freq = freq;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public void setMyosVer(String myosVer) {
        this.myosVer = myosVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setOutswVer(String outswVer) {
        this.outswVer = outswVer;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRecordStatus(Integer recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setSwVer(String swVer) {
        this.swVer = swVer;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTs(Long ts) {
        this.ts = ts;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String[] getOssFileName() {
        return ossFileName;
    }

    public void setOssFileName(String[] ossFileName) {
        this.ossFileName = ossFileName;
    }

    /**账号*/
    private String account;

    /**App版本名*/
    private String appVerName;

    /**
     * Field initialisers run before the constructor body, so every new instance starts with this
     * value until setAppid replaces it.
     */
    private String appid = FeedBackConstants.VALUE_APPUID;

    /**问题分类*/
    private String category;

    /**上传的文件列表*/
    private String[] fileName;

    /**问题发生频率*/
    private Integer freq;

    /**手机型号*/
    private String model;

    /**问题模块*/
    private String module;

    private String moduleTitle;

    private String moduleType;

    private String myosVer;

    /**手机版本*/
    private String osVer;

    /**问题描述*/
    private String text;

    /**联系电话*/
    private String phone;

    /**记录状态*/
    private Integer recordStatus;

    /**
     * Not set by the constructor, unlike the other version fields, so it stays null until setSwVer
     * is called.
     */
    private String swVer;

    /**提交时间*/
    private Long ts;

    /**外部版本号*/
    private String outswVer;

    /**设备唯一标识*/
    private String udid;

    private String []ossFileName;
}
