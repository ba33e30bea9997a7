package lib.zte.homecare.entity.DevData.Camera;

public class SounddetectSetting {
    private boolean enabled;
    private int susceptiveness;
    public int getSusceptiveness() { return susceptiveness; }
    public boolean isEnabled() { return enabled; }
}
