/*
 * Serializable holder of a thumbs string with an encryption method and a media key; the method is
 * stored as text and handed out as an int.
 */
package lib.zte.homecare.entity.emc;

public class EMCThumbEncrypt implements java.io.Serializable {
    private String image_encryptmethod;
    private String image_mediakey;
    private String thumbs;
    /**
     * Parses the stored text on each call: null gives 0 and "3" gives 3, while an empty or
     * non-numeric string throws NumberFormatException.
     */
    public int getImage_encryptmethod() { return image_encryptmethod == null ? 0 : Integer.parseInt(image_encryptmethod); }
    public String getImage_mediakey() { return image_mediakey; }
    public String getThumbs() { return thumbs; }
    public void setImage_encryptmethod(String image_encryptmethod) { this.image_encryptmethod = image_encryptmethod; }
    public void setImage_mediakey(String image_mediakey) { this.image_mediakey = image_mediakey; }
    public void setThumbs(String thumbs) { this.thumbs = thumbs; }
}
