package lib.zte.homecare.entity.emc;

public class EMCImageEncrypt implements java.io.Serializable {
    private int image_encryptmethod;
    private String image_mediakey;
    private String imageurl;
    public int getImage_encryptmethod() { return image_encryptmethod; }
    public String getImage_mediakey() { return image_mediakey; }
    public String getImageurl() { return imageurl; }
    public void setImageurl(String arg0) { this.imageurl = arg0; }
    public void setImage_encryptmethod(int arg0) { this.image_encryptmethod = arg0; }
    public void setImage_mediakey(String arg0) { this.image_mediakey = arg0; }
}
