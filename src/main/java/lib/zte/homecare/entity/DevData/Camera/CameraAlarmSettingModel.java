package lib.zte.homecare.entity.DevData.Camera;

public class CameraAlarmSettingModel {
    private boolean humanEnable;
    private boolean motionEnable;
    private boolean soundEnable;
    private java.util.List<lib.zte.homecare.entity.MotiondetectTrigger> triggers;
    public void setHumanEnable(boolean arg0) { this.humanEnable = arg0; }
    public void setMotionEnable(boolean arg0) { this.motionEnable = arg0; }
    public void setSoundEnable(boolean arg0) { this.soundEnable = arg0; }
    public void setTriggers(java.util.List<lib.zte.homecare.entity.MotiondetectTrigger> arg0) { this.triggers = arg0; }
}
