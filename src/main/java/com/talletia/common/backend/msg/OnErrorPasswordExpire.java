/*
 * Message carrying the oid whose password has expired.
 */
package com.talletia.common.backend.msg;

public class OnErrorPasswordExpire {

    public String oid;

    public OnErrorPasswordExpire(String oid) {
        this.oid = oid;
    }

}
