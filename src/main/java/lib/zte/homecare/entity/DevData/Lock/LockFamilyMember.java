package lib.zte.homecare.entity.DevData.Lock;

/** A family member known to a lock, named by uuid. */
public class LockFamilyMember {
    private String uuid;
    private String name;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
