/*
 * Serializable holder of a video URL with its encryption method and media key, each with a getter
 * and a setter; video_encryptmethod is 0 until set.
 */
package lib.zte.homecare.entity.emc;

public class EMCVideoEncrypt implements java.io.Serializable {
    private String video;
    private int video_encryptmethod;
    private String video_mediakey;
    public String getVideo() { return video; }
    public int getVideo_encryptmethod() { return video_encryptmethod; }
    public String getVideo_mediakey() { return video_mediakey; }
    public void setVideo(String video) { this.video = video; }
    public void setVideo_encryptmethod(int video_encryptmethod) { this.video_encryptmethod = video_encryptmethod; }
    public void setVideo_mediakey(String video_mediakey) { this.video_mediakey = video_mediakey; }
}
