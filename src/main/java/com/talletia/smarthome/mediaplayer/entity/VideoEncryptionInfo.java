package com.talletia.smarthome.mediaplayer.entity;

/**
 * The encryption settings of the video that the player shows; MyCameraApplication holds the one
 * instance. Nothing reads or sets a field of it yet.
 */
public class VideoEncryptionInfo {
}
