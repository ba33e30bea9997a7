/*
 * Event-bus payload carrying one immutable date string, read through getDate().
 */
package com.talletia.homegatewaycamera.utils.eventbus;

public class ShowTitleView {
    private final String date;

    public ShowTitleView(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
