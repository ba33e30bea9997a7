/*
 * Write-only model of alarm settings: three booleans for human, motion and sound detection and a
 * list of motion-detect triggers. Each has a setter but no getter, so nothing in this class hands
 * the values back.
 */
package lib.zte.homecare.entity.DevData.Camera;

public class CameraAlarmSettingModel {
    private boolean humanEnable;
    private boolean motionEnable;
    private boolean soundEnable;
    private java.util.List<lib.zte.homecare.entity.MotiondetectTrigger> triggers;
    public void setHumanEnable(boolean humanEnable) { this.humanEnable = humanEnable; }
    public void setMotionEnable(boolean motionEnable) { this.motionEnable = motionEnable; }
    public void setSoundEnable(boolean soundEnable) { this.soundEnable = soundEnable; }
    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setTriggers(java.util.List<lib.zte.homecare.entity.MotiondetectTrigger> triggers) { this.triggers = triggers; }
}
