/*
 * Event type with no fields, so the class itself is the signal.
 */
package com.talletia.linkpro.newdevice.event;

public class DualWifiDialogEvent {
}
