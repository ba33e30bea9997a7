/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.talletia.homegatewayrouter.activity.dialogManager;

public class DialogDismissEvent {
}
