/*
 * Callback interface with one method, called when playback starts.
 */
package com.talletia.common.backend.msg;

public interface OnPlayListener {
    void onPlayStart();
}
