/*
 * BaseParamsModel maps the error, id and jsonrpc keys of a JSON-RPC style message through Gson
 * into plain fields with getters and setters.
 */
package com.talletia.homerouter.base.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseParamsModel implements Serializable {

    /**
     * Gson leaves this null when the message has no error key.
     */
    @SerializedName("error")
    private ErrorModel errorModel;

    @SerializedName("id")
    private String id;

    @SerializedName("jsonrpc")
    private String jsonRpc;

    public ErrorModel getErrorModel() {
        return errorModel;
    }

    public String getId() {
        return id;
    }

    public String getJsonRpc() {
        return jsonRpc;
    }

    public void setErrorModel(final ErrorModel errorModel) {
        this.errorModel = errorModel;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setJsonRpc(final String jsonRpc) {
        this.jsonRpc = jsonRpc;
    }

}
