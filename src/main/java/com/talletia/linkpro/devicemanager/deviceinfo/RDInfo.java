/*
 * Holds three strings exactly as given, with no parsing. Each getter is spelt getM… while its
 * setter is setm…, so JavaBeans introspection reads each pair as two different properties.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

public class RDInfo {
    private String mCr_version;
    private String mRD;
    private String mWa_inner_version;


    public String getMCr_version() {
        return mCr_version;
    }

    public void setmCr_version(String mCr_version) {
        this.mCr_version = mCr_version;
    }

    public String getMRD() {
        return mRD;
    }

    public void setmRD(String mRD) {
        this.mRD = mRD;
    }

    public String getMWa_inner_version() {
        return mWa_inner_version;
    }

    public void setmWa_inner_version(String mWa_inner_version) {
        this.mWa_inner_version = mWa_inner_version;
    }
}
