/*
 * Lists the notice source types, and getAll returns all four in order.
 */
package com.talletia.homegatewayrouter.common;

public enum  NoticeType {

    Unknown,
    OSSX,
    MessageCenter,
    ClientCenter;

    public static NoticeType[] getAll(){
        return new NoticeType[]{Unknown, OSSX, MessageCenter, ClientCenter};
    }
}
