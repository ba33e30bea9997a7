/*
 * Event-bus payload holding one router MAC, fixed at construction.
 */
package com.talletia.homegatewayrouter.utils.eventbus;

/**
 * 删除路由通知Controllers
 */
public class DelRouterMessage {
    public final String mac;

    public DelRouterMessage(String mac) {
        this.mac = mac;
    }
}
