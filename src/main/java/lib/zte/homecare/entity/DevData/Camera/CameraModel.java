/*
 * Serializable record of a camera's registration code, type, id, firmware version list and
 * supported features, plus a Zlink V2 flag that changes what the id getter reports. The features
 * object is created on first read, and get_id hides the stored id whenever the flag is set.
 */
package lib.zte.homecare.entity.DevData.Camera;

import java.io.Serializable;

import lib.zte.homecare.entity.CameraFeatures;

public class CameraModel implements Serializable {

    String regcode;
    String type;
    String _id;
    String[] fwversions;

    //是否为Zlink设备
    boolean isZlinkV2;

    //定义一个变量保存该camera支持哪些功能
    CameraFeatures features;

    public boolean isZlinkV2() {
        return isZlinkV2;
    }

    public void setZlinkV2(boolean zlinkV2) {
        this.isZlinkV2 = zlinkV2;
    }

    public CameraFeatures getFeatures() {

        // Creates the feature holder on first access and keeps it in the field, so callers never
        // get null and later calls return the same instance.
        if (features == null) {
            features = new CameraFeatures();
        }

        return features;
    }

    /**
     * Returns the stored array itself, not a copy; there is no setter, so only code in the same
     * package can assign the field directly.
     */
    public String[] getFwversions() {
        return fwversions;
    }

    public String getRegcode() {
        return regcode;
    }

    public void setRegcode(String regcode) {
        this.regcode = regcode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    // Zlink V2 设备返回空 id
    public String get_id() {
        // With the flag true this returns empty text whatever _id holds; with it false it returns
        // _id, which is null if never assigned.
        return isZlinkV2 ? "" : _id;
    }
}
