package lib.zte.homecare.entity;

public class TsGroup {
    private String cloudEncryptmethod;
    private String cloudMEdiakey;
    private String fps;
    private String frameEncryptmethod;
    private String stream;
    private long streamte;
    private String streamts;
    private String vframeurl;
    public String getCloudEncryptmethod() { return cloudEncryptmethod; }
    public String getCloudMEdiakey() { return cloudMEdiakey; }
    public String getFps() { return fps; }
    public String getFrameEncryptmethod() { return frameEncryptmethod; }
    public String getStream() { return stream; }
    public long getStreamte() { return streamte; }
    public String getStreamts() { return streamts; }
    public String getVframeurl() { return vframeurl; }
}
