/*
 * Message naming the home to switch to, with the fromRn flag marking its origin.
 */
package com.talletia.common.backend.msg;

public class ChangeHomeMsg {

    public boolean fromRn;
    public String  homeId;

    public ChangeHomeMsg(boolean fromRn, String homeId) {
        this.fromRn = fromRn;
        this.homeId = homeId;
    }

}
