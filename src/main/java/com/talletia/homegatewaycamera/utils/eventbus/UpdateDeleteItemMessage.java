/*
 * Field-less event-bus marker; the type of the object alone signals the event.
 */
package com.talletia.homegatewaycamera.utils.eventbus;

public class UpdateDeleteItemMessage {

    public UpdateDeleteItemMessage() {
    }

}
