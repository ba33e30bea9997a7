/*
 * Serializable holder of a camera's volume, read-only; it reads 0 when unset.
 */
package lib.zte.homecare.entity.DevData.Camera;

public class AudioSetting implements java.io.Serializable {
    private int volume;
    public int getVolume() { return volume; }
}
