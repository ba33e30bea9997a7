/*
 * One service entry inside a ZLink2Result: a name, a type and the Params block holding its values.
 * toString nests Params.toString, so logging a service prints only the parameter subset that
 * method includes.
 */
package com.talletia.smarthome.entity.zlink2;

import java.io.Serializable;

public class ZLinkService implements Serializable {
    private Params params;

    private String serviceName;
    private String type;

    public Params getParams() {
        return params;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getType() {
        return type;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ZLinkService{" +
                "serviceName='" + serviceName + '\'' +
                ", type='" + type + '\'' +
                ", params=" + params +
                '}';
    }
}
