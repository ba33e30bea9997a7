/*
 * Event-bus message with no fields; receiving it is the whole signal.
 */
package com.talletia.homegatewayrouter.utils.eventbus;

public class RefreshToolBoxMessage {
    public RefreshToolBoxMessage(){
    }
}
