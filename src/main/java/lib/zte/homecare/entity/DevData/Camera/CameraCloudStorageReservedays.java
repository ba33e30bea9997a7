/*
 * Holds one int, reservedays, with a getter only; it reads 0 when unset.
 */
package lib.zte.homecare.entity.DevData.Camera;

public class CameraCloudStorageReservedays {
    private int reservedays;
    public int getReservedays() { return reservedays; }
}
