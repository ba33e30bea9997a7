/*
 * One view of a camera: name, sequence number, timestamp, view URL, encryption method and media
 * key, plus a select flag. Only the name and the select flag can be changed here; the other fields
 * keep the values they were read with.
 */
package lib.zte.homecare.entity.DevData.Camera;

public class ViewSetting implements java.io.Serializable {
    private int encryptmethod;
    private String mediakey;
    private String name;
    private boolean select;
    private int seq;
    private long ts;
    private String viewurl;
    public int getEncryptmethod() { return encryptmethod; }
    public String getMediakey() { return mediakey; }
    public String getName() { return name; }
    public int getSeq() { return seq; }
    public long getTs() { return ts; }
    public String getViewurl() { return viewurl; }
    public boolean isSelect() { return select; }
    public void setName(String name) { this.name = name; }
    public void setSelect(boolean select) { this.select = select; }
}
