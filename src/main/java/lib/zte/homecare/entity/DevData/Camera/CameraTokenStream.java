/*
 * Holds one string, the local stream URL, read-only; it is null when unset.
 */
package lib.zte.homecare.entity.DevData.Camera;

public class CameraTokenStream {
    private String localurl;
    public String getLocalurl() { return localurl; }
}
