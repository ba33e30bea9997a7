/*
 * Top-level reply: a list of service entries, each with its own Params, next to a status object.
 * Either field stays null when the reply omits it.
 */
package com.talletia.smarthome.entity.zlink2;

import java.io.Serializable;
import java.util.List;

public class ZLink2Result implements Serializable {
    private List<ZLinkService> services;
    private ZResultStatus status;

    public List<ZLinkService> getServices() {
        return services;
    }

    public ZResultStatus getStatus() {
        return status;
    }

    public void setServices(List<ZLinkService> services) {
        this.services = services;
    }

    public void setStatus(ZResultStatus status) {
        this.status = status;
    }
}
