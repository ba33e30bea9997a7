/*
 * Lets the host show or hide its title bar when JSBridge asks.
 */
package com.talletia.smarthome.slh5;

public interface TitleBarController {

    void setTitleVisible(boolean visible);
}
