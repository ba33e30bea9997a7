/*
 * Read-only int enable, read through isEnable, which returns the int itself.
 */
package lib.zte.homecare.entity.DevData.Camera;

public class VoicereminderSetting implements java.io.Serializable {
    private int enable;
    public int isEnable() { return enable; }
}
