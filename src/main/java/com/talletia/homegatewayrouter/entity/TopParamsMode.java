package com.talletia.homegatewayrouter.entity;

import com.google.gson.annotations.SerializedName;
import com.talletia.netshare.model.Device;

/**
 * A JSON-RPC reply whose "result" is the mesh topology: the root Device with its ChildList.
 */
public class TopParamsMode extends BaseParamsModel {

    @SerializedName("result")
    private Device device;

    public Device getDevice() {
        return device;
    }
}
