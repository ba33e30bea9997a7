/*
 * Serializable human detection setting with one read-only switch, false when unset.
 */
package lib.zte.homecare.entity.DevData.Camera;

public class HumandetectSetting implements java.io.Serializable {
    private boolean enabled;
    public boolean isEnabled() { return enabled; }
}
