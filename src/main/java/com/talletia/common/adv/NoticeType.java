/*
 * Enumerates notice kinds: Unknown, OSSX, MessageCenter and ClientCenter, in that order.
 */
package com.talletia.common.adv;

public enum NoticeType {
    Unknown, OSSX,MessageCenter,ClientCenter
}
