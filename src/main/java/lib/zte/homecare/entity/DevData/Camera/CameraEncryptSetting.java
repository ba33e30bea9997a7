package lib.zte.homecare.entity.DevData.Camera;

public class CameraEncryptSetting {
    private int encryptprotocolver;
    private String tfcard;
    public int getEncryptprotocolver() { return encryptprotocolver; }
    public String getTfcard() { return tfcard; }
}
