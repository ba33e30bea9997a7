package lib.zte.homecare.entity.DevData.Camera;

public class AudioSetting {
    private int volume;
    public int getVolume() { return volume; }
}
