package com.talletia.homerouter.base.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "error" member of a JSON-RPC reply from the router: its code and message.
 */
public class ErrorModel implements Serializable {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
