package lib.zte.homecare.entity.DevData.Camera;

public class CameraCloudStorageValiditys {
    private int curCloudStorageValiditys;
    public int getCurCloudStorageValiditys() { return curCloudStorageValiditys; }
}
