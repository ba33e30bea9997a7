package lib.zte.router.entity;

import java.util.UUID;

/** This phone as routers know it: an id made once for each start of the router SDK. */
public class MobileDevInfo {
    private final String uuid = UUID.randomUUID().toString().replace("-", "");

    public String getUUID() {
        return uuid;
    }
}
