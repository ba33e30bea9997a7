/*
 * Serializable video setting with mirror and night mode ints; only the night mode can be changed
 * here.
 */
package lib.zte.homecare.entity.DevData.Camera;

public class VideoSetting implements java.io.Serializable {
    private int mirror;
    private int nightmode;
    public int getMirror() { return mirror; }
    public int getNightmode() { return nightmode; }
    public void setNightmode(int nightmode) { this.nightmode = nightmode; }
}
