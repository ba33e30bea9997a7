package lib.zte.homecare.entity.emc;

public class EMCThumbEncrypt implements java.io.Serializable {
    private String image_encryptmethod;
    private String image_mediakey;
    private String thumbs;
    public int getImage_encryptmethod() { return image_encryptmethod == null ? 0 : Integer.parseInt(image_encryptmethod); }
    public String getImage_mediakey() { return image_mediakey; }
    public String getThumbs() { return thumbs; }
    public void setImage_encryptmethod(String arg0) { this.image_encryptmethod = arg0; }
    public void setImage_mediakey(String arg0) { this.image_mediakey = arg0; }
    public void setThumbs(String arg0) { this.thumbs = arg0; }
}
