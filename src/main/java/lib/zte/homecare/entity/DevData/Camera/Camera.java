/*
 * Aggregates a camera's configuration. It holds one nested settings object per area (audio,
 * auto-track, cloud storage, diagnosis, encryption, human, motion and sound detection, storage,
 * video, voice reminder and Wi-Fi strength), the capabilities, the state, the name, oid and type
 * strings, a sensitivity int and a list of view settings. Only the state, capabilities, name and
 * oid can be replaced through setters; every other member keeps the value it was read with.
 * Because the class is Serializable, the whole tree travels in one piece, provided that each
 * nested object present is serializable too.
 */
package lib.zte.homecare.entity.DevData.Camera;

public class Camera implements java.io.Serializable {
    private lib.zte.homecare.entity.DevData.Camera.AudioSetting audioSetting;
    private lib.zte.homecare.entity.DevData.Camera.AutotrackSetting autotrackSetting;
    /**
     * This is one of four fields with a setter, so a caller can attach a state obtained elsewhere
     * after the rest of the camera was filled.
     */
    private lib.zte.homecare.entity.DevData.Camera.CameraState cameraState;
    /**
     * The field is typed CameraModel even though it is named capAbility; the getter and the setter
     * keep that name.
     */
    private lib.zte.homecare.entity.DevData.Camera.CameraModel capAbility;
    private lib.zte.homecare.entity.DevData.Camera.CloudStorageSetting cloudStorageSetting;
    private lib.zte.homecare.entity.DevData.Camera.DiagnosisChannel diagnosisChannel;
    private lib.zte.homecare.entity.DevData.Camera.CameraEncryptSetting encryptSetting;
    private lib.zte.homecare.entity.DevData.Camera.HumandetectSetting humandetectSetting;
    private lib.zte.homecare.entity.DevData.Camera.MotiondetectSetting motiondetectSetting;
    private String name;
    private String oid;
    private lib.zte.homecare.entity.DevData.Camera.SounddetectSetting sounddetectSetting;
    private lib.zte.homecare.entity.DevData.Camera.StorageSetting storageSetting;
    /**
     * A camera-level sensitivity int, separate from the one in SounddetectSetting; each reads 0
     * when unset.
     */
    private int susceptiveness;
    private String type;
    private lib.zte.homecare.entity.DevData.Camera.VideoSetting videoSetting;
    /**
     * Null when unset. The list is returned uncopied, so changes made through getViewSettings
     * change this camera's list.
     */
    private java.util.List<lib.zte.homecare.entity.DevData.Camera.ViewSetting> viewSettings;
    private lib.zte.homecare.entity.DevData.Camera.VoicereminderSetting voicereminderSetting;
    private lib.zte.homecare.entity.DevData.Camera.WiFistrengthSetting wiFistrength;
    /**
     * Getters return the nested objects themselves, not copies, so calling a setter on one of
     * them, for example AutotrackSetting.setEnable, changes this camera's data directly.
     */
    public lib.zte.homecare.entity.DevData.Camera.AudioSetting getAudioSetting() { return audioSetting; }
    public lib.zte.homecare.entity.DevData.Camera.AutotrackSetting getAutotrackSetting() { return autotrackSetting; }
    public lib.zte.homecare.entity.DevData.Camera.CameraState getCameraState() { return cameraState; }
    public lib.zte.homecare.entity.DevData.Camera.CameraModel getCapAbility() { return capAbility; }
    public lib.zte.homecare.entity.DevData.Camera.CloudStorageSetting getCloudStorageSetting() { return cloudStorageSetting; }
    public lib.zte.homecare.entity.DevData.Camera.DiagnosisChannel getDiagnosisChannel() { return diagnosisChannel; }
    public lib.zte.homecare.entity.DevData.Camera.CameraEncryptSetting getEncryptSetting() { return encryptSetting; }
    public lib.zte.homecare.entity.DevData.Camera.HumandetectSetting getHumandetectSetting() { return humandetectSetting; }
    public lib.zte.homecare.entity.DevData.Camera.MotiondetectSetting getMotiondetectSetting() { return motiondetectSetting; }
    public String getName() { return name; }
    public String getOid() { return oid; }
    public lib.zte.homecare.entity.DevData.Camera.SounddetectSetting getSounddetectSetting() { return sounddetectSetting; }
    public lib.zte.homecare.entity.DevData.Camera.StorageSetting getStorageSetting() { return storageSetting; }
    public int getSusceptiveness() { return susceptiveness; }
    public String getType() { return type; }
    public lib.zte.homecare.entity.DevData.Camera.VideoSetting getVideoSetting() { return videoSetting; }
    public java.util.List<lib.zte.homecare.entity.DevData.Camera.ViewSetting> getViewSettings() { return viewSettings; }
    public lib.zte.homecare.entity.DevData.Camera.VoicereminderSetting getVoicereminderSetting() { return voicereminderSetting; }
    public lib.zte.homecare.entity.DevData.Camera.WiFistrengthSetting getWiFistrength() { return wiFistrength; }
    public void setCameraState(lib.zte.homecare.entity.DevData.Camera.CameraState cameraState) { this.cameraState = cameraState; }
    public void setCapAbility(lib.zte.homecare.entity.DevData.Camera.CameraModel capAbility) { this.capAbility = capAbility; }
    /**
     * setName and setOid change only this object in memory.
     */
    public void setName(String name) { this.name = name; }
    public void setOid(String oid) { this.oid = oid; }
}
