/*
 * A camera's cloud storage setting. Callers may change the enabled switch, the priority strategy
 * and the quality, while the expiry and the list of storage triggers are read-only.
 */
package lib.zte.homecare.entity.DevData.Camera;

public class CloudStorageSetting implements java.io.Serializable {
    private boolean enabled;
    /**
     * Boxed Long, so expire is null rather than 0 when the source gives none, and unboxing it
     * without a check throws NullPointerException.
     */
    private Long expire;
    private int pristrategy;
    private int quality;
    private java.util.List<StorageTrigger> triggers;
    public Long getExpire() { return expire; }
    public int getPristrategy() { return pristrategy; }
    public int getQuality() { return quality; }
    public java.util.List<StorageTrigger> getTriggers() { return triggers; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setPristrategy(int pristrategy) { this.pristrategy = pristrategy; }
    public void setQuality(int quality) { this.quality = quality; }
}
