/*
 * Holds a device's web-address filtering settings: a general switch, separate whitelist and
 * blacklist switches, and the two address lists, with no logic beyond plain accessors.
 */
package com.talletia.homerouter.group.bean;

import java.util.ArrayList;
import java.util.List;

public class WebAddressControl {
    public boolean openWebControl;

    /**
     * The three flags are independent fields, and nothing here stops both list switches from being
     * true at once or ties them to openWebControl.
     */
    public boolean openWebWhiteControl;
    public boolean openWebBlackControl;

    /**
     * Both lists start empty. The setters store the given reference without copying it, so a null
     * argument makes the matching getter return null.
     */
    public List<String> whiteList = new ArrayList<>();
    public List<String> blackList = new ArrayList<>();

    public List<String> getBlackList() {
        return blackList;
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    public boolean isOpenWebBlackControl() {
        return openWebBlackControl;
    }

    public boolean isOpenWebControl() {
        return openWebControl;
    }

    public boolean isOpenWebWhiteControl() {
        return openWebWhiteControl;
    }

    public void setBlackList(List<String> blackList) {
        this.blackList = blackList;
    }

    public void setOpenWebBlackControl(boolean openWebBlackControl) {
        this.openWebBlackControl = openWebBlackControl;
    }

    public void setOpenWebControl(boolean openWebControl) {
        this.openWebControl = openWebControl;
    }

    public void setOpenWebWhiteControl(boolean openWebWhiteControl) {
        this.openWebWhiteControl = openWebWhiteControl;
    }

    public void setWhiteList(List<String> whiteList) {
        this.whiteList = whiteList;
    }
}
