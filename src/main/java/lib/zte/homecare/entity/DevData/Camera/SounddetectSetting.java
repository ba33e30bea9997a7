/*
 * Serializable sound detection setting: a read-only switch and a sensitivity int, false and 0 when
 * unset.
 */
package lib.zte.homecare.entity.DevData.Camera;

public class SounddetectSetting implements java.io.Serializable {
    private boolean enabled;
    private int susceptiveness;
    public int getSusceptiveness() { return susceptiveness; }
    public boolean isEnabled() { return enabled; }
}
