package lib.zte.homecare.entity.DevData.Camera;

public class VideoSetting implements java.io.Serializable {
    private boolean mirror;
    private int nightmode;
    public boolean getMirror() { return mirror; }
    public int getNightmode() { return nightmode; }
    public void setNightmode(int arg0) { this.nightmode = arg0; }
}
