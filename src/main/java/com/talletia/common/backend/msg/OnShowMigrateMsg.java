/*
 * Message whose type is one of four int codes from 0 to 3. The two-argument constructor also
 * attaches a text msg; otherwise msg stays null.
 */
package com.talletia.common.backend.msg;

public class OnShowMigrateMsg {

    public static final int TYPE_SHOW            = 0;
    public static final int TYPE_REMOVE          = 1;
    public static final int TYPE_RESERVE_SUCCESS = 2;
    public static final int TYPE_RESERVE_FAILED  = 3;
    public int     type;
    public String msg;

    public OnShowMigrateMsg(int type) {
        this.type = type;
    }

    public OnShowMigrateMsg(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }
}
