package lib.zte.homecare.entity;

public class BlowfishECB {
    public BlowfishECB(String arg0) {}
    public BlowfishECB() {}
    public String decrypt(String arg0) { return null; }
    public String encryptWithServer(String arg0) { return null; }
}
