/*
 * Serializable event message holding ids, category, action, two long stamps, text, media URLs, a
 * params map and up to three encrypted-media holders. Most fields have only getters, so their
 * values come from reflective filling or keep Java defaults. Only deviceName, odm, the isSelect
 * flag, sCPDeviceMsg and section can be changed afterwards through setters. getHeadDate derives a
 * day string from ctime on each call, so changing ctime alone changes the group a message falls
 * in.
 */
package lib.zte.homecare.entity.emc;

public class EventMessage implements java.io.Serializable {
    private int action;
    private long atime;
    private int cate;
    private String content;
    /**
     * getHeadDate passes this to new Date(long), so it is read as milliseconds since the epoch; a
     * seconds value such as 1700000000 would format as a day in January 1970.
     */
    private long ctime;
    private String deviceName;
    /**
     * Each of the three encrypted-media holders may be null; their getters return the stored
     * reference as it is and never create one.
     */
    private lib.zte.homecare.entity.emc.EMCImageEncrypt eMCImageEncrypt;
    private lib.zte.homecare.entity.emc.EMCThumbEncrypt eMCThumbEncrypt;
    private lib.zte.homecare.entity.emc.EMCVideoEncrypt emcVideoEncrypt;
    private String id;
    private String imageUrl;
    /**
     * This is the field behind isSelect() and setIsSelect; the separate field select further down
     * is not what those two accessors read or write.
     */
    private boolean isSelect;
    private String odm;
    private String oid;
    /**
     * The getter returns the map itself, not a copy, so changes made through it show in this
     * message; the value is null if the reply had none.
     */
    private java.util.Map<String, String> params;
    private boolean sCPDeviceMsg;
    /**
     * Defaults to 0 and can be set later through setSection.
     */
    private int section;
    private boolean select;
    private long shortDurationTime;
    private String thumbUrl;
    private String title;
    /**
     * Defaults to false; no setter exists, so it only changes through reflective filling.
     */
    private boolean unRead;
    private String videoUrl;
    public int getAction() { return action; }
    public long getAtime() { return atime; }
    public int getCate() { return cate; }
    public String getContent() { return content; }
    public long getCtime() { return ctime; }
    public String getDeviceName() { return deviceName; }
    public lib.zte.homecare.entity.emc.EMCImageEncrypt getEMCImageEncrypt() { return eMCImageEncrypt; }
    public lib.zte.homecare.entity.emc.EMCThumbEncrypt getEMCThumbEncrypt() { return eMCThumbEncrypt; }
    public lib.zte.homecare.entity.emc.EMCVideoEncrypt getEmcVideoEncrypt() { return emcVideoEncrypt; }
    /** The day of ctime, yyyy-MM-dd in the phone's time zone, by which the lists group messages. */
    public String getHeadDate() { return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(ctime)); }
    public String getId() { return id; }
    public String getImageUrl() { return imageUrl; }
    public String getOdm() { return odm; }
    public String getOid() { return oid; }
    public java.util.Map<String, String> getParams() { return params; }
    public int getSection() { return section; }
    public long getShortDurationTime() { return shortDurationTime; }
    public String getThumbUrl() { return thumbUrl; }
    public String getTitle() { return title; }
    public String getVideoUrl() { return videoUrl; }
    public boolean isSCPDeviceMsg() { return sCPDeviceMsg; }
    public boolean isSelect() { return isSelect; }
    public boolean isUnRead() { return unRead; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void setIsSelect(boolean isSelect) { this.isSelect = isSelect; }
    public void setOdm(String odm) { this.odm = odm; }
    public void setSCPDeviceMsg(boolean sCPDeviceMsg) { this.sCPDeviceMsg = sCPDeviceMsg; }
    public void setSection(int section) { this.section = section; }
}
