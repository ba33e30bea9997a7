package lib.zte.homecare.entity.DevData.Camera;

public class CameraEncryptSetting implements java.io.Serializable {
    private int encryptprotocolver;
    private String tfcard;
    public int getEncryptprotocolver() { return encryptprotocolver; }
    public String getTfcard() { return tfcard; }
}
