/*
 * A camera's reported status: oid and time zone, firmware release data, network addresses and
 * link, storage card capacity, free space and status, NAS and DLNA status, and lock, shade and
 * mode-button values. Most fields are read-only. Five setters let a caller update anylock, shade,
 * the mode-button default, the WLAN MAC and the zone index in place. Being Serializable, a state
 * can travel whole, for instance inside Camera.
 */
package lib.zte.homecare.entity.DevData.Camera;

public class CameraState implements java.io.Serializable {
    private String oid;
    /** The camera's time zone offset; -1 when the state names none. */
    private int localtz = -1;
    public String getOid() { return oid; }
    public int getLocaltz() { return localtz; }
    /**
     * anylock, shade and modebtndef have setters, but modebtndef has no getter here; only
     * newmodebtndef can be read.
     */
    private boolean anylock;
    private int dlnastatus;
    private String ethmac;
    private boolean fwrefresh;
    private String fwrlsid;
    private String fwrlsnoteurl;
    private String fwrlsver;
    private String fwversion;
    private String gwmac;
    private String localip;
    private int modebtndef;
    private int nasstatus;
    private int newmodebtndef;
    private String phylink;
    private int rtspliveprompt;
    /**
     * Card capacity and free space are plain ints that read 0 when unset, the same as a reported
     * 0.
     */
    private int sdcapacity;
    private int sdfreespace;
    private int sdstatus;
    private boolean shade;
    private String ssid;
    private int status;
    private String wlanmac;
    private int zoneindex;
    public int getDlnastatus() { return dlnastatus; }
    public String getEthmac() { return ethmac; }
    /**
     * This is a boolean getter with a get prefix, unlike isAnylock and isShade.
     */
    public boolean getFwrefresh() { return fwrefresh; }
    public String getFwrlsid() { return fwrlsid; }
    public String getFwrlsnoteurl() { return fwrlsnoteurl; }
    public String getFwrlsver() { return fwrlsver; }
    public String getFwversion() { return fwversion; }
    public String getGwmac() { return gwmac; }
    public String getLocalip() { return localip; }
    public int getNasstatus() { return nasstatus; }
    public int getNewmodebtndef() { return newmodebtndef; }
    public String getPhylink() { return phylink; }
    public int getRtspliveprompt() { return rtspliveprompt; }
    public int getSdcapacity() { return sdcapacity; }
    public int getSdfreespace() { return sdfreespace; }
    public int getSdstatus() { return sdstatus; }
    public String getSsid() { return ssid; }
    public int getStatus() { return status; }
    public String getWlanmac() { return wlanmac; }
    public int getZoneindex() { return zoneindex; }
    /**
     * This getter has no backing field and returns 0 on every call.
     */
    public int getiVideoStatus() { return 0; }
    public boolean isAnylock() { return anylock; }
    public boolean isShade() { return shade; }
    public void setAnylock(boolean anylock) { this.anylock = anylock; }
    public void setModebtndef(int modebtndef) { this.modebtndef = modebtndef; }
    public void setShade(boolean shade) { this.shade = shade; }
    public void setWlanmac(String wlanmac) { this.wlanmac = wlanmac; }
    public void setZoneindex(int zoneindex) { this.zoneindex = zoneindex; }
}
