package lib.zte.homecare.entity.DevData.LockOCF;

import java.io.Serializable;

/** Who a lock event names: the member's id, nickname and picture. */
public class LockEventPerson implements Serializable {
    private String personId;
    private String nickName;
    private int pictureIndex;
    private String pictureUrl;

    public String getPersonId() {
        return personId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPictureIndex() {
        return pictureIndex;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
