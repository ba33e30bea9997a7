package lib.zte.homecare.entity.DevData.Camera;

public class VoicereminderSetting {
    private boolean enable;
    public boolean isEnable() { return enable; }
}
