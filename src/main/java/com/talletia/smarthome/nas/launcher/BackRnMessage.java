package com.talletia.smarthome.nas.launcher;

/** Posted on the event bus when a React Native container goes back; it carries nothing. */
public class BackRnMessage {
}
