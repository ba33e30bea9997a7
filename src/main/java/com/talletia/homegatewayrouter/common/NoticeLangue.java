/*
 * Lists the notice languages, and getAll returns all three values.
 */
package com.talletia.homegatewayrouter.common;

public enum  NoticeLangue {
    zh,
    en,
    ja;

    public static NoticeLangue[] getAll(){
        return new NoticeLangue[]{zh, en, ja};
    }
}
