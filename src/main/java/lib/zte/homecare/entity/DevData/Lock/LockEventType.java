package lib.zte.homecare.entity.DevData.Lock;

/** The params of a lock event: the keys that opened it and the member it names. */
public class LockEventType {
    private String firstKeyId;
    private String firstKeyType;
    private String secondKeyId;
    private String secondKeyType;
    private String nickName;
    private String uuid;
    private String pictureIndex;
    private String pictureUrl;
    public void setFirstKeyId(String arg0) { this.firstKeyId = arg0; }
    public void setFirstKeyType(String arg0) { this.firstKeyType = arg0; }
    public void setSecondKeyId(String arg0) { this.secondKeyId = arg0; }
    public void setSecondKeyType(String arg0) { this.secondKeyType = arg0; }
    public void setNickName(String arg0) { this.nickName = arg0; }
    public void setUuid(String arg0) { this.uuid = arg0; }
    public void setPictureIndex(String arg0) { this.pictureIndex = arg0; }
    public void setPictureUrl(String arg0) { this.pictureUrl = arg0; }
}
