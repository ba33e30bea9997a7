/*
 * Holds one configuration entry: a connect flag, an optional web-address control and a list of
 * time controls. All fields are public, so the getters and setters are plain accessors. The
 * time-control list starts empty and the web control starts null.
 */
package com.talletia.homerouter.group.bean;

import java.util.ArrayList;
import java.util.List;

public class ConfigureInfo {
    public boolean connect;

    public WebAddressControl webAddressControl;

    public List<TimeControl> timeControlList = new ArrayList<>();

    public List<TimeControl> getTimeControlList() {
        return timeControlList;
    }

    public WebAddressControl getWebAddressControl() {
        return webAddressControl;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    public void setTimeControlList(List<TimeControl> timeControlList) {
        this.timeControlList = timeControlList;
    }

    public void setWebAddressControl(WebAddressControl webAddressControl) {
        this.webAddressControl = webAddressControl;
    }
}
