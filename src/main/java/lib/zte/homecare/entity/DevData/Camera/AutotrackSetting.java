/*
 * Serializable auto-track setting stored as an int enable, with both a getter and a setter.
 */
package lib.zte.homecare.entity.DevData.Camera;

public class AutotrackSetting implements java.io.Serializable {
    private int enable;
    public int getEnable() { return enable; }
    public void setEnable(int enable) { this.enable = enable; }
}
