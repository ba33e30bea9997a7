/*
 * Read-only record of a camera's capabilities: one int per feature, two string arrays and a list
 * of video-quality capabilities, with a getter for each and no setter. The class is Serializable,
 * so serialising it succeeds only when the elements of that list are serializable as well.
 */
package lib.zte.homecare.entity;

public class CameraFeatures implements java.io.Serializable {
    /**
     * An int that was never set reads 0, and an array, list or string reads null, so a getter
     * returning 0 cannot tell an absent feature apart from a reported 0.
     */
    private int cloudstoragetimepolicy;
    private int dlnaconfig;
    private String[] historyvideo;
    private int localfilerm;
    private int localstorageenable;
    private String modekeyconfig;
    private int nightvisionmode;
    private int persondetect;
    private int remotediag;
    private int rsyncencryptmode;
    private int rtspliveprompt;
    private int sdformat;
    private int sdremove;
    private int sntp;
    private int sounddetect;
    private String[] storagetype;
    private java.util.List<lib.zte.homecare.entity.VideoQualityCapability> videoQualityCapability;
    private int smartconfig;
    private int qrcodeconfig;
    private int ethassist;
    private int voiceprompt;
    private int web;
    private int softap;
    private int duplexvoice;
    private int hivideo;
    private int autotrack;
    private int sync;
    public int getCloudstoragetimepolicy() { return cloudstoragetimepolicy; }
    public int getDlnaconfig() { return dlnaconfig; }
    /**
     * The arrays and the list are returned as they are, not copied, so a caller that writes into
     * them changes this object.
     */
    public String[] getHistoryvideo() { return historyvideo; }
    public int getLocalfilerm() { return localfilerm; }
    public int getLocalstorageenable() { return localstorageenable; }
    public String getModekeyconfig() { return modekeyconfig; }
    public int getNightvisionmode() { return nightvisionmode; }
    public int getPersondetect() { return persondetect; }
    public int getRemotediag() { return remotediag; }
    public int getRsyncencryptmode() { return rsyncencryptmode; }
    public int getRtspliveprompt() { return rtspliveprompt; }
    public int getSdformat() { return sdformat; }
    public int getSdremove() { return sdremove; }
    public int getSntp() { return sntp; }
    public int getSounddetect() { return sounddetect; }
    public String[] getStoragetype() { return storagetype; }
    public java.util.List<lib.zte.homecare.entity.VideoQualityCapability> getVideoQualityCapability() { return videoQualityCapability; }
    public int getSmartconfig() { return smartconfig; }
    public int getQrcodeconfig() { return qrcodeconfig; }
    public int getEthassist() { return ethassist; }
    public int getVoiceprompt() { return voiceprompt; }
    public int getWeb() { return web; }
    public int getSoftap() { return softap; }
    public int getDuplexvoice() { return duplexvoice; }
    public int getHivideo() { return hivideo; }
    public int getAutotrack() { return autotrack; }
    public int getSync() { return sync; }
    /**
     * This getter has no backing field and returns 0 on every call, whatever the source data held.
     */
    public int getwifistrength() { return 0; }
}
