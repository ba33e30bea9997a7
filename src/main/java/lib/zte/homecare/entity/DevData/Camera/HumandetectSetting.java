package lib.zte.homecare.entity.DevData.Camera;

public class HumandetectSetting {
    private boolean enabled;
    public boolean isEnabled() { return enabled; }
}
