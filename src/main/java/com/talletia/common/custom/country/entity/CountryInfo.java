/*
 * Holds one country entry as a plain mutable bean: a public no-argument constructor plus a getter
 * and setter for each field, with no validation, defaults or derived values. Every field stays
 * null until its setter runs. MergeDomainList.Result carries these entries as a list.
 */
package com.talletia.common.custom.country.entity;

import java.util.List;

public class CountryInfo {
    private String accountType;
    private String areaCode;
    private String areaName;
    /**
     * Both list fields, areaNameList here and operatorName below, keep the exact list handed to
     * the setter rather than a copy, so changes the caller later makes to that list show through
     * the getter.
     */
    private List<String> areaNameList;
    private String category;
    private String certificateType;
    private String countryCode;
    private String crtVersion;
    private List<String> operatorName;
    private String scpDomain;
    /**
     * The underscore is part of the accessor names getScpDomain_backup and setScpDomain_backup as
     * well, so a rename must change the field and both methods together.
     */
    private String scpDomain_backup;
    private String serverCode;
    private String serverRegion;

    /**
     * The empty public constructor is the only way to build an instance; fields are then filled
     * one setter at a time.
     */
    public CountryInfo() {
    }

    public String getAccountType() {
        return this.accountType;
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public String getAreaName() {
        return this.areaName;
    }

    public List<String> getAreaNameList() {
        return this.areaNameList;
    }

    public String getCategory() {
        return this.category;
    }

    public String getCertificateType() {
        return this.certificateType;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getCrtVersion() {
        return this.crtVersion;
    }

    public List<String> getOperatorName() {
        return this.operatorName;
    }

    public String getScpDomain() {
        return this.scpDomain;
    }

    public String getScpDomain_backup() {
        return this.scpDomain_backup;
    }

    public String getServerCode() {
        return this.serverCode;
    }

    public String getServerRegion() {
        return this.serverRegion;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaNameList(List<String> areaNameList) {
        this.areaNameList = areaNameList;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCrtVersion(String crtVersion) {
        this.crtVersion = crtVersion;
    }

    public void setOperatorName(List<String> operatorName) {
        this.operatorName = operatorName;
    }

    public void setScpDomain(String scpDomain) {
        this.scpDomain = scpDomain;
    }

    public void setScpDomain_backup(String scpDomain_backup) {
        this.scpDomain_backup = scpDomain_backup;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public void setServerRegion(String serverRegion) {
        this.serverRegion = serverRegion;
    }
}
