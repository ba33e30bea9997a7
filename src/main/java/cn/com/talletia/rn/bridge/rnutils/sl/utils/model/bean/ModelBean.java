/*
 * Per-request settings read by the tasks. authKey, subType and serviceName are written into the
 * request JSON, and devId picks the target passed to sendCmdFromRemote.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean;

public class ModelBean {
    String serviceName;
    String subType;
    String authKey;
    String devId;

    public String getAuthKey() {
        return authKey;
    }

    public String getDevId() {
        return devId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getSubType() {
        return subType;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
