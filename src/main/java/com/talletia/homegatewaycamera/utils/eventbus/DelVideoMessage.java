/*
 * Event-bus payload carrying a single video path string, fixed at construction.
 */
package com.talletia.homegatewaycamera.utils.eventbus;

public class DelVideoMessage {
    public final String videoPath;

    public DelVideoMessage(String videoPath) {
        this.videoPath = videoPath;
    }
}
