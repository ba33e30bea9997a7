/*
 * Write-only holder for an event's params. Every field is a String, the picture index included,
 * and there are no getters, so nothing in this class gives the values back.
 */
package lib.zte.homecare.entity.DevData.Lock;

/** The params of a lock event: the keys that opened it and the member it names. */
public class LockEventType {
    /**
     * The second key's fields stay null when their setters are never called; in
     * LockStateEventCodeAttr, by contrast, a type of -1 marks no second key.
     */
    private String firstKeyId;
    private String firstKeyType;
    private String secondKeyId;
    private String secondKeyType;
    private String nickName;
    private String uuid;
    private String pictureIndex;
    private String pictureUrl;
    public void setFirstKeyId(String firstKeyId) { this.firstKeyId = firstKeyId; }
    public void setFirstKeyType(String firstKeyType) { this.firstKeyType = firstKeyType; }
    public void setSecondKeyId(String secondKeyId) { this.secondKeyId = secondKeyId; }
    public void setSecondKeyType(String secondKeyType) { this.secondKeyType = secondKeyType; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public void setPictureIndex(String pictureIndex) { this.pictureIndex = pictureIndex; }
    public void setPictureUrl(String pictureUrl) { this.pictureUrl = pictureUrl; }
}
