/*
 * Event-bus payload holding an int state code; getOfflineTimer and setOfflineTimer read and write
 * the outType field.
 */
package com.talletia.homegatewaycamera.utils.eventbus;

public class RefreshOfflineTimerMessage {
    /**
     * 停止倒计时时候的状态码
     */
    public static final int ON_TIMER_OFFLINE = 0;

    public int getOfflineTimer() {
        return outType;
    }

    public void setOfflineTimer(int outType) {
        this.outType = outType;
    }

    private int outType;

    /**
     * Every new instance starts at ON_TIMER_OFFLINE, which is 0.
     */
    public RefreshOfflineTimerMessage(){

        setOfflineTimer(ON_TIMER_OFFLINE);
    }

}
