/*
 * Message carrying the oid of a successful bind.
 */
package com.talletia.common.backend.msg;

public class OnBindSuccess {

    public String oid;

    public OnBindSuccess(String oid) {
        this.oid = oid;
    }

}
