/*
 * Message carrying one flag that tells whether the ad has finished.
 */
package com.talletia.common.backend.msg;

public class OnAdFinishMsg {
    public boolean finished;

    public OnAdFinishMsg(boolean finished) {
        this.finished = finished;
    }
}
