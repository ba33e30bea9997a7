/*
 * Holds one string rule value for a child device MAC, which is "0" until a setter call replaces
 * it.
 */
package com.talletia.linkpro.ui.detail;

public class LimitNetworkInfo {
    private String mChildMacRuleInfo = "0";

    public String getmChildMacRuleInfo() {
        return mChildMacRuleInfo;
    }

    public void setmChildMacRuleInfo(String mChildMacRuleInfo) {
        this.mChildMacRuleInfo = mChildMacRuleInfo;
    }
}
