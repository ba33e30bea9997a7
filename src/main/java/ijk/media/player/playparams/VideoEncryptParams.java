/*
 * Holds the encryption settings of a stream: an on/off flag, a mode number, two session keys and
 * an RTSP capability object. Each is exposed through a plain getter and setter, and clearParams
 * returns them to their unset state.
 */
package ijk.media.player.playparams;

import lib.zte.homecare.entity.RtspCapability;

public class VideoEncryptParams {
    boolean encryptEnabled;
    /**
     * -1 marks that no mode was chosen, and clearParams puts it back.
     */
    int encryptMode = -1;
    String dataSessionKey;
    String sessionKey;
    RtspCapability rtspCapability;

    /**
     * Resets the flag to false, both keys and the capability to null and the mode to -1, so one
     * instance can be reused across sessions.
     */
    public void clearParams() {
        if (this.encryptEnabled) {
            this.encryptEnabled = false;
        }
        if (this.sessionKey != null) {
            this.sessionKey = null;
        }
        if (this.dataSessionKey != null) {
            this.dataSessionKey = null;
        }
        if (this.rtspCapability != null) {
            this.rtspCapability = null;
        }
        if (this.encryptMode != -1) {
            this.encryptMode = -1;
        }
    }

    public String getDataSessionKey() {
        return this.dataSessionKey;
    }

    public int getEncryptMode() {
        return this.encryptMode;
    }

    public RtspCapability getRtspCapability() {
        return this.rtspCapability;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public boolean isEncryptEnabled() {
        return this.encryptEnabled;
    }

    public void setDataSessionKey(String dataSessionKey) {
        this.dataSessionKey = dataSessionKey;
    }

    public void setEncryptEnabled(boolean encryptEnabled) {
        this.encryptEnabled = encryptEnabled;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public void setRtspCapability(RtspCapability rtspCapability) {
        this.rtspCapability = rtspCapability;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
}
