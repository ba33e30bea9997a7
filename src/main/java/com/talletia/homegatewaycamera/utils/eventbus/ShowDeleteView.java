/*
 * Event-bus payload carrying one immutable flag, read through isDelete().
 */
package com.talletia.homegatewaycamera.utils.eventbus;

public class ShowDeleteView {

    private final boolean isDelete;

    public ShowDeleteView(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public boolean isDelete() {
        return isDelete;
    }
}
