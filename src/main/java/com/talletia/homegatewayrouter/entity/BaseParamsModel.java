/*
 * Gson-mapped JSON-RPC response base holding the "error" object, the request "id" and the
 * "jsonrpc" version string; the accessors only get and set, with no checks.
 */
package com.talletia.homegatewayrouter.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseParamsModel implements Serializable {
    /**
     * Gson leaves this null when the response has no "error" member.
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

    public void setErrorModel(ErrorModel errorModel) {
        this.errorModel = errorModel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJsonRpc() {
        return jsonRpc;
    }

    public void setJsonRpc(String jsonRpc) {
        this.jsonRpc = jsonRpc;
    }
}
