/*
 * Read-only values of one stream group: two encryption methods, a media key, a frame rate, a
 * stream name, two long stamps and a frame URL. All are filled from outside, since no setter or
 * constructor assigns them.
 */
package lib.zte.homecare.entity;

public class TsGroup {
    private int cloudEncryptmethod;
    private String cloudMEdiakey;
    private String fps;
    private String frameEncryptmethod;
    private String stream;
    private long streamte;
    /**
     * Boxed, unlike streamte: getStreamts returns null when the value is absent, and unboxing that
     * into a long throws NullPointerException.
     */
    private Long streamts;
    private String vframeurl;
    public int getCloudEncryptmethod() { return cloudEncryptmethod; }
    public String getCloudMEdiakey() { return cloudMEdiakey; }
    public String getFps() { return fps; }
    public String getFrameEncryptmethod() { return frameEncryptmethod; }
    public String getStream() { return stream; }
    public long getStreamte() { return streamte; }
    public Long getStreamts() { return streamts; }
    public String getVframeurl() { return vframeurl; }
}
