/*
 * Holds one entry of the router's version list as parsed by Gson, with SerializedName binding each
 * capitalised JSON key to its field. Every value is kept as a string. The upgrade screen uses
 * Description as a URL to load, and treats a NeedResetCfg of "1" as meaning the install also
 * resets the configuration.
 */
package com.talletia.homerouter.module.upgrade;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RouterUpgradeVersionDetail implements Serializable {
    /**
     * Gson matches these keys exactly; a key that is absent leaves its field null.
     */
    @SerializedName(value = "Description")
    private String Description;

    @SerializedName(value = "Grade")
    private String Grade;

    @SerializedName(value = "Version")
    private String Version;

    @SerializedName(value = "ReVersion")
    private String ReVersion;

    @SerializedName(value = "NeedResetCfg")
    private String NeedResetCfg;

    public String getDescription() {
        return Description;
    }

    public String getGrade() {
        return Grade;
    }

    public String getNeedResetCfg() {
        return NeedResetCfg;
    }

    public String getReVersion() {
        return ReVersion;
    }

    public String getVersion() {
        return Version;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public void setNeedResetCfg(String needResetCfg) {
        NeedResetCfg = needResetCfg;
    }

    public void setReVersion(String reVersion) {
        ReVersion = reVersion;
    }

    public void setVersion(String version) {
        Version = version;
    }


}
