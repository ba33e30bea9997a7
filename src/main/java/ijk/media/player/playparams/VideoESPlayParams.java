/*
 * Holds a set of values for playback, such as device and MAC identifiers, encryption mode, session
 * key, video name, start position and two feature flags. Callers fill it through plain setters and
 * empty it with clearParams between sessions. No getter or setter checks or converts its value.
 */
package ijk.media.player.playparams;

public class VideoESPlayParams {

    /**
     * -1 is the unset value and clearParams restores it, so a caller can test for -1 to tell that
     * no mode was given.
     */
    private int encryptMode = -1;
    private String devId;
    private String ethMac;
    private boolean supportAES256GCM;
    private String sessionKey;
    private boolean supportAsyncRTSP;
    private String uid;
    private String videoName;
    /**
     * Position from which to start, 0 both by default and after clearParams.
     */
    private long startPosition = 0;

    /**
     * Returns every field except uid to its initial value (null, false, -1 or 0). uid keeps
     * whatever was last set, so a caller reusing the object must call setUid itself to change it.
     */
    public void clearParams() {
        if (this.devId != null) {
            this.devId = null;
        }
        if (this.ethMac != null) {
            this.ethMac = null;
        }
        if (this.sessionKey != null) {
            this.sessionKey = null;
        }
        if (this.encryptMode != -1) {
            this.encryptMode = -1;
        }

        if (this.videoName != null) {
            this.videoName = null;
        }

        if (this.supportAsyncRTSP) {
            this.supportAsyncRTSP = false;
        }

        if (this.supportAES256GCM) {
            this.supportAES256GCM = false;
        }
        this.startPosition = 0;
    }

    public String getDevId() {
        return this.devId;
    }

    public int getEncryptMode() {
        return this.encryptMode;
    }

    public String getEthMac() {
        return this.ethMac;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public long getStartPosition() {
        return this.startPosition;
    }

    public String getUid() {
        return this.uid;
    }

    public String getVideoName() {
        return this.videoName;
    }

    public boolean isSupportAES256GCM() {
        return this.supportAES256GCM;
    }

    public boolean isSupportAsyncRTSP() {
        return this.supportAsyncRTSP;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public void setEthMac(String ethMac) {
        this.ethMac = ethMac;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public void setSupportAES256GCM(boolean supportAES256GCM) {
        this.supportAES256GCM = supportAES256GCM;
    }

    public void setSupportAsyncRTSP(boolean supportAsyncRTSP) {
        this.supportAsyncRTSP = supportAsyncRTSP;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
