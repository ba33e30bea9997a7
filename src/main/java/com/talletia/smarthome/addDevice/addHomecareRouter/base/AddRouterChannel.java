/*
 * Integer step codes named SCAN, SEARCHED and SELECT.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.base;

public class AddRouterChannel {
    public final static int SCAN=0;
    public final static int SEARCHED=1;
    public final static int SELECT=2;
}
