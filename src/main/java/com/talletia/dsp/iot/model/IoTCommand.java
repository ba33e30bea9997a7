/*
 * Bundles BaseCmd commands into an array together with an authKey string. Because raw BaseCmd
 * types are used, each command's params type is unchecked here.
 */
package com.talletia.dsp.iot.model;

import java.util.Arrays;

public class IoTCommand {

    private String authKey;

    private BaseCmd[] services;

    public IoTCommand() {
    }

    public String getAuthKey() {
        return authKey;
    }

    public BaseCmd[] getServices() {
        return services;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public void setServices(BaseCmd[] services) {
        this.services = services;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a null array and otherwise calls each element's
        // toString.
        return "IoTCommand{" +
                "authKey='" + authKey + '\'' +
                ", services=" + Arrays.toString(services) +
                '}';
    }

    /**
     * Always builds a one-element array, even when cmd is null, so services is never null here.
     */
    public IoTCommand(BaseCmd cmd) {
        this.services = new BaseCmd[1];
        this.services[0] = cmd;
    }



}
