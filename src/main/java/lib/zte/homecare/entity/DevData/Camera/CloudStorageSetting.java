package lib.zte.homecare.entity.DevData.Camera;

public class CloudStorageSetting implements java.io.Serializable {
    private boolean enabled;
    private Long expire;
    private int pristrategy;
    private int quality;
    private java.util.List<StorageTrigger> triggers;
    public Long getExpire() { return expire; }
    public int getPristrategy() { return pristrategy; }
    public int getQuality() { return quality; }
    public java.util.List<StorageTrigger> getTriggers() { return triggers; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean arg0) { this.enabled = arg0; }
    public void setPristrategy(int arg0) { this.pristrategy = arg0; }
    public void setQuality(int arg0) { this.quality = arg0; }
}
