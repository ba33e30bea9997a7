package lib.zte.homecare.entity.DevData.Camera;

public class VoicereminderSetting implements java.io.Serializable {
    private boolean enable;
    public boolean isEnable() { return enable; }
}
