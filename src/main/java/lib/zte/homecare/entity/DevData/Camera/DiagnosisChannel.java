/*
 * Serializable diagnosis channel setting holding one read-only int, enable.
 */
package lib.zte.homecare.entity.DevData.Camera;

public class DiagnosisChannel implements java.io.Serializable {
    private int enable;
    public int getEnable() { return enable; }
}
