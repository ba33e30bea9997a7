/*
 * Serializable pair of a channel number and a quality string, read only through its getters.
 */
package lib.zte.homecare.entity;

public class VideoQualityCapability implements java.io.Serializable {
    private int channel;
    private String quality;
    public int getChannel() { return channel; }
    public String getQuality() { return quality; }
}
