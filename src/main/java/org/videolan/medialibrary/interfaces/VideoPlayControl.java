package org.videolan.medialibrary.interfaces;

/** What the player's direction keys ask of the video: play faster or slower. */
public interface VideoPlayControl {
    void quickSpeed();

    void slowSpeed();
}
