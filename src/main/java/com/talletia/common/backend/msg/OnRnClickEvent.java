package com.talletia.common.backend.msg;

/**
 * Where a touch on a plug-in screen was released.
 */
public class OnRnClickEvent {
    public float x;
    public float y;

    public OnRnClickEvent(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
