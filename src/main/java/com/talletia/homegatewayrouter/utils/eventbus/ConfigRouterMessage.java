/*
 * Event-bus message carrying a type string; the no-argument constructor leaves type null.
 */
package com.talletia.homegatewayrouter.utils.eventbus;

public class ConfigRouterMessage {
    public String type;

    public ConfigRouterMessage(String type) {
        this.type = type;
    }

    public ConfigRouterMessage() {
    }

    public String getType() {
        return type;
    }

}
