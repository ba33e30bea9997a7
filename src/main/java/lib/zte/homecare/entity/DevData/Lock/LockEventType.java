package lib.zte.homecare.entity.DevData.Lock;

public class LockEventType {

}
