/*
 * Generic command envelope naming a target service, a type and a subtype, with a parameter payload
 * of any type T. It is a plain mutable holder with getters, setters and a one-line toString.
 */
package com.talletia.dsp.iot.model;

public class BaseCmd<T> {

    // Target service that will receive this command
    private String serviceName;

    // 命令类型
    private String type;

    // Command's subtype
    private String subType;

    // Command parameters, may be null
    private T params;

    public BaseCmd() {
    }

    public T getParams() {
        return params;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getSubType() {
        return subType;
    }

    public String getType() {
        return type;
    }

    public void setParams(T params) {
        this.params = params;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Concatenation prints absent fields as "null", and params is printed through T's own
        // toString.
        return "BaseCmd{" +
                "serviceName='" + serviceName + '\'' +
                ", type='" + type + '\'' +
                ", subType='" + subType + '\'' +
                ", params=" + params +
                '}';
    }

    /**
     * Fills all four fields at once. A null params is skipped, which leaves the field at its
     * default null, so the result is the same as assigning it.
     */
    public BaseCmd(String serviceName, String type, String subType, T params) {
        this.serviceName = serviceName;
        this.type = type;
        this.subType = subType;
        if(params != null){
            this.params = params;
        }
    }



}
