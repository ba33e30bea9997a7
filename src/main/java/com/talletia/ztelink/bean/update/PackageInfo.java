/*
 * Pairs a description text with a version code; both are strings, null until set.
 */
package com.talletia.ztelink.bean.update;

public class PackageInfo {
    private String description;
    /**
     * Kept as text, so nothing here parses, compares or orders versions.
     */
    private String versionCode;


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
