package com.talletia.ztelink.reserved.ahal.bean;

public class WpsStatus {
    private String responseList;
    private boolean wpsDoing;


    public String getResponseList() {
        return responseList;
    }

    public void setResponseList(String responseList) {
        this.responseList = responseList;
    }

    public boolean isWpsDoing() {
        return wpsDoing;
    }

    public void setWpsDoing(boolean wpsDoing) {
        this.wpsDoing = wpsDoing;
    }
}
