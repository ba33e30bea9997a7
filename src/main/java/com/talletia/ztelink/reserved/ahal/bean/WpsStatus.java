/*
 * Pairs a list of WPSStatusInfo entries with a wpsDoing flag; the list starts empty and its getter
 * returns that same object, while the flag starts false.
 */
package com.talletia.ztelink.reserved.ahal.bean;

import java.util.ArrayList;
import java.util.List;

public class WpsStatus {
    private List<WPSStatusInfo> responseList = new ArrayList<>();
    private boolean wpsDoing;


    public List<WPSStatusInfo> getResponseList() {
        return responseList;
    }

    public void setResponseList(List<WPSStatusInfo> responseList) {
        this.responseList = responseList;
    }

    public boolean isWpsDoing() {
        return wpsDoing;
    }

    public void setWpsDoing(boolean wpsDoing) {
        this.wpsDoing = wpsDoing;
    }
}
