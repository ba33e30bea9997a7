/*
 * Describes one device, with identity, model, placement, mesh, share and binding data held in
 * protected fields for subclasses and exposed through getters and setters. Only getXsn adds logic;
 * every other accessor stores or returns the value as given. The protected constants hold string
 * codes for share status and share rank, but no method here checks a value against them. The class
 * is Serializable, so its field names and types form part of its serialized form.
 */
package lib.zte.homecare.entity.DevHost;

import java.io.Serializable;

public class ZDevHost implements Serializable {

    //分享给其他人
    protected static final String SHARE_STATUS_SHARE_TO_OTHER = "1";
    //其他人分享到我
    protected static final String SHARE_STATUS_OTHER_SHARE_TO_ME = "2";
    //不分享
    protected static final String SHARE_STATUS_NO = "0";

    /**
     * Kept as a string to match the String type of shareRank.
     */
    protected static final String SHARE_DEVICE_RANK_CONTROL = "0";

    protected String oid;
    protected String model;
    protected String name;
    protected String xsn;
    protected String ak;
    protected int meshStatus;
    protected int simulate;
    protected String url;
    protected String controllerOid;

    protected String roomId;
    protected String odm;
    protected String homeId;
    protected int origin;

    protected String shareStatus;
    protected String shareRank;
    //是否处于分享状态,分享给我或者分享给其他人
    protected boolean isShare = false;

    //是否是SHCPApp添加的设备
    protected boolean isFromSHCPAPP = false;

    /**
     * -1 is the value until a bind type is set, so it marks an object whose bind type was never
     * assigned.
     */
    protected int bindType = -1;

    public String getAk() {
        return ak;
    }

    public String getControllerOid() {
        return controllerOid;
    }

    public String getHomeId() {
        return homeId;
    }

    public int getMeshStatus() {
        return meshStatus;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getOdm() {
        return odm;
    }

    public String getOid() {
        return oid;
    }

    public int getOrigin() {
        return origin;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getShareRank() {
        return shareRank;
    }

    public String getShareStatus() {
        return shareStatus;
    }

    public int getSimulate() {
        return simulate;
    }

    public String getUrl() {
        return url;
    }

    public String getXsn() {
        // A null serial is replaced with "" and stored, so this getter never returns null and
        // after the first call the field itself is empty. Calling setXsn(null) brings null back
        // until the next read.
        if (xsn == null) {
            xsn = "";
        }
        return xsn;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public void setControllerOid(String controllerOid) {
        this.controllerOid = controllerOid;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setMeshStatus(int meshStatus) {
        this.meshStatus = meshStatus;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOdm(String odm) {
        this.odm = odm;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setShareRank(String shareRank) {
        this.shareRank = shareRank;
    }

    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }

    public void setSimulate(int simulate) {
        this.simulate = simulate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setXsn(String xsn) {
        this.xsn = xsn;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public boolean isFromSHCPAPP() {
        return isFromSHCPAPP;
    }

    public void setFromSHCPAPP(boolean fromSHCPAPP) {
        isFromSHCPAPP = fromSHCPAPP;
    }

    /**
     * These accessors use a lowercase b (getbindType and setbindType), which bean-style tools see
     * as a property of that spelling.
     */
    public int getbindType() {
        return bindType;
    }

    public void setbindType(int bindType) {
        this.bindType = bindType;
    }
}
