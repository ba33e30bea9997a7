/*
 * Carries a single type string as a message object; the no-argument constructor leaves type null.
 */
package com.talletia.homerouter.base.eventbus;

public class ConfigRouterMessage {
    public String type;

    public ConfigRouterMessage() {
    }

    public ConfigRouterMessage(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
