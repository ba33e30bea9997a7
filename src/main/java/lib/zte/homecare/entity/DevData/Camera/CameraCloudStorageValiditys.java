/*
 * A list of reserve-day entries, returned without copying, and null when unset.
 */
package lib.zte.homecare.entity.DevData.Camera;

public class CameraCloudStorageValiditys {
    private java.util.List<CameraCloudStorageReservedays> curCloudStorageValiditys;
    public java.util.List<CameraCloudStorageReservedays> getCurCloudStorageValiditys() { return curCloudStorageValiditys; }
}
