/*
 * Event-bus payload holding one Camera reference, set once at construction and never reassigned.
 */
package com.talletia.homegatewaycamera.utils.eventbus;

import lib.zte.homecare.entity.DevData.Camera.Camera;

public class CurrentCameraMessage {

    public final Camera camera;

    public CurrentCameraMessage(Camera camera) {
        this.camera = camera;
    }
}
