package lib.zte.homecare.entity.emc;

public class EMCVideoEncrypt implements java.io.Serializable {
    private String video;
    private int video_encryptmethod;
    private String video_mediakey;
    public String getVideo() { return video; }
    public int getVideo_encryptmethod() { return video_encryptmethod; }
    public String getVideo_mediakey() { return video_mediakey; }
    public void setVideo(String arg0) { this.video = arg0; }
    public void setVideo_encryptmethod(int arg0) { this.video_encryptmethod = arg0; }
    public void setVideo_mediakey(String arg0) { this.video_mediakey = arg0; }
}
