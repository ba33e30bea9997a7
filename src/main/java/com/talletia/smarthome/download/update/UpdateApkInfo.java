/*
 * Mutable record of one available update: version, download address, size, feature text, package
 * and force flag; toString prints every field.
 */
package com.talletia.smarthome.download.update;

public class UpdateApkInfo
{
    public int retState;
    
    public String versionName;
    
    public int versionCode;
    
    public String url;
    
    /**
     * Boxed, so it can be null; the downloader uses it as the expected byte count.
     */
    public Long size;
    
    public String feature;
    
    public String pkgName;
    
    public boolean isForceUpdate;
    
    @Override
    public String toString()
    {
        return "UpdateApkInfo{" + "retState=" + retState + ", versionName='" + versionName + '\'' + ", versionCode="
            + versionCode + ", url='" + url + '\'' + ", size=" + size + ", feature='" + feature + '\'' + ", pkgName='"
            + pkgName + '\'' + ", isForceUpdate=" + isForceUpdate + '}';
    }
}
