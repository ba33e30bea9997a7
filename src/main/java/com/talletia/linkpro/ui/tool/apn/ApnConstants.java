/*
 * String tags that tell an APN create from an edit, and auto mode from manual mode.
 */
package com.talletia.linkpro.ui.tool.apn;

public class ApnConstants {

    static final String CREATE_APN = "create_apn";
    static final String EDIT_APN = "edit_apn";

    static final String AUTO_TYPE = "auto";
    static final String MANUAL_TYPE = "manual";
}
