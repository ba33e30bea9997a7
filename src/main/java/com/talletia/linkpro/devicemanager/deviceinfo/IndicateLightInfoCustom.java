/*
 * Holds the indicator light settings as two untyped strings, a switch state and a style. They are
 * stored as given, with no conversion, and both start null.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

public class IndicateLightInfoCustom {
    private String bodySwitchOpened;
    private String mBodyStyle;


    public String getBodySwitchOpened() {
        return bodySwitchOpened;
    }

    public void setBodySwitchOpened(String bodySwitchOpened) {
        this.bodySwitchOpened = bodySwitchOpened;
    }

    public String getmBodyStyle() {
        return mBodyStyle;
    }

    public void setmBodyStyle(String mBodyStyle) {
        this.mBodyStyle = mBodyStyle;
    }
}
