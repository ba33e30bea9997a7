/*
 * Holds an update's version code and description as strings. The code is not a number, so string
 * order can differ from version order: "1.10" sorts before "1.9".
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

public class UpdatePackageInfo {
    private String versionCode;
    private String versionDescription;


    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionDescription() {
        return versionDescription;
    }

    public void setVersionDescription(String versionDescription) {
        this.versionDescription = versionDescription;
    }
}
