/*
 * Message holding a jump URL; the constructor leaves type and message null.
 */
package com.talletia.common.backend.msg;

public class OnAdvJumpToFindMsg {
    public String url;
    public String type;
    public String message;

    public OnAdvJumpToFindMsg(String jump_url) {
        this.url = jump_url;
    }
}
