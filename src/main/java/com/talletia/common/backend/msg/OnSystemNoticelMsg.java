package com.talletia.common.backend.msg;

/**
 * 系统消息通知
 */
public class OnSystemNoticelMsg {

}
