/*
 * Serializable holder of a message's type, text and sender id, with plain getters and setters. The
 * fixed serialVersionUID lets serialized instances be read back without a mismatch from a computed
 * ID.
 */
package com.talletia.slcustomerservicer.util;

import java.io.Serializable;

public class ItemMsg implements Serializable {
    private static final long serialVersionUID = 1L;
    private String type;
    private String msg;
    private String fromId;

    public String getFromId() {
        return fromId;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(String type) {
        this.type = type;
    }
}
