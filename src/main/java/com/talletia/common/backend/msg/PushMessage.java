/*
 * Push payload keyed by oid, with a type string drawn from the PUSH_TYPE codes and an action boxed
 * as Integer, so it may be null.
 */
package com.talletia.common.backend.msg;

public class PushMessage {

    public String oid;
    public String message;
    public Integer action;
    public String type;
    public boolean click = false;

    public static final String PUSH_TYPE_DEFAULT = "0";
    public static final String PUSH_TYPE_CAMERA  = "1";
    public static final String PUSH_TYPE_RESUME  = "2";
    public static final String PUSH_TYPE_DEVICE  = "3";
    public static final String PUSH_TYPE_BACKGROUND  = "4";
    public static final String PUSH_TYPE_HOME  = "-1";
    /**
     * The constructor does not set this flag, so it starts false, like click.
     */
    public boolean forwardOnly;

    public PushMessage(String oid, String message, Integer action, String type) {
        this.oid = oid;
        this.message = message;
        this.action = action;
        this.type = type;
    }


}
