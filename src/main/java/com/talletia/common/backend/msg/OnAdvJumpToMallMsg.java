/*
 * Message holding a jump URL; the constructor sets only url, so type and message stay null.
 */
package com.talletia.common.backend.msg;

public class OnAdvJumpToMallMsg {
    public String url;
    public String type;
    public String message;

    public OnAdvJumpToMallMsg(String jump_url) {
        this.url = jump_url;
    }
}
