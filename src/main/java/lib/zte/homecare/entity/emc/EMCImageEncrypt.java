/*
 * Serializable holder of an image URL with its encryption method and media key, each with a getter
 * and a setter.
 */
package lib.zte.homecare.entity.emc;

public class EMCImageEncrypt implements java.io.Serializable {
    /**
     * Kept as an int, whereas EMCThumbEncrypt stores the same key as a String and parses it on
     * read; it is 0 until set.
     */
    private int image_encryptmethod;
    private String image_mediakey;
    private String imageurl;
    public int getImage_encryptmethod() { return image_encryptmethod; }
    public String getImage_mediakey() { return image_mediakey; }
    public String getImageurl() { return imageurl; }
    public void setImageurl(String imageurl) { this.imageurl = imageurl; }
    public void setImage_encryptmethod(int image_encryptmethod) { this.image_encryptmethod = image_encryptmethod; }
    public void setImage_mediakey(String image_mediakey) { this.image_mediakey = image_mediakey; }
}
