package lib.zte.homecare.entity.DevData.Camera;

public class DiagnosisChannel {
    private int enable;
    public int getEnable() { return enable; }
}
