/*
 * Holds a hostname, a MAC and an index as strings for one entry. The constructor sets all three to
 * empty strings, so a fresh instance returns no nulls until a setter passes one in.
 */
package com.talletia.linkpro.ui.detail;

public class ChildInfo {

    private String mHostname;
    private String mMac;
    private String mIdx;

    public ChildInfo() {
        this.mHostname = "";
        this.mMac = "";
        this.mIdx = "";
    }

    public String getmHostname() {
        return mHostname;
    }

    public String getmIdx() {
        return mIdx;
    }

    public String getmMac() {
        return mMac;
    }

    public void setmHostname(String mHostname) {
        this.mHostname = mHostname;
    }

    public void setmIdx(String mIdx) {
        this.mIdx = mIdx;
    }

    public void setmMac(String mMac) {
        this.mMac = mMac;
    }

}
