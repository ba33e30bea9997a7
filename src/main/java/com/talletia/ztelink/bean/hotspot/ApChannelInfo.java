/*
 * Mutable holder for one channel entry: a channel number, a signal level, an SSID and an isMe
 * flag. Each has a getter and setter that do no checks, and the defaults are 0, false or null.
 */
package com.talletia.ztelink.bean.hotspot;

public class ApChannelInfo {
    private int channel;
    private int channelRssiLevel;
    private boolean isMe;
    private String ssid;


    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getChannelRssiLevel() {
        return channelRssiLevel;
    }

    public void setChannelRssiLevel(int channelRssiLevel) {
        this.channelRssiLevel = channelRssiLevel;
    }

    /**
     * The boolean getter is spelled getIsMe, so the JavaBeans property name is isMe.
     */
    public boolean getIsMe() {
        return isMe;
    }

    public void setIsMe(boolean isMe) {
        this.isMe = isMe;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
