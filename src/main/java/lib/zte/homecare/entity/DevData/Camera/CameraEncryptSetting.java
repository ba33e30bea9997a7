package lib.zte.homecare.entity.DevData.Camera;

public class CameraEncryptSetting implements java.io.Serializable {
    private int encryptprotocolver;
    private Tfcard tfcard;
    public int getEncryptprotocolver() { return encryptprotocolver; }
    public Tfcard getTfcard() { return tfcard; }

    /** How the camera encrypts what it records on its TF card: encryptmode 0 is none. */
    public static class Tfcard implements java.io.Serializable {
        private int encryptmethod;
        private int encryptmode;
        public int getEncryptmethod() { return encryptmethod; }
        public int getEncryptmode() { return encryptmode; }
    }
}
