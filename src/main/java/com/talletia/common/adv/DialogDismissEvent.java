package com.talletia.common.adv;

/**
 * Posted on the EventBus when a dialog that DialogManager showed closes.
 */
public class DialogDismissEvent {
}
