/*
 * Pairs a camera config with a separate state object; either getter may return null.
 */
package lib.zte.homecare.entity.DevData.Camera;

public class CameraOssx {
    private Camera config;
    private CameraState state;
    public Camera getConfig() { return config; }
    public CameraState getState() { return state; }
}
