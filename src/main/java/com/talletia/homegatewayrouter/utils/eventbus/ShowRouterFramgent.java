/*
 * Event-bus message with no fields; posting it is the signal itself.
 */
package com.talletia.homegatewayrouter.utils.eventbus;

/**
 * 显示软路由界面
 */
public class ShowRouterFramgent {
    public ShowRouterFramgent() {
    }
}
