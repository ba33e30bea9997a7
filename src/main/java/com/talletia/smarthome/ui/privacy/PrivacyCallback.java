package com.talletia.smarthome.ui.privacy;

/**
 * Receives the privacy dialog's accept or refuse choice after it dismisses.
 */
public interface PrivacyCallback {
    void onPrivacyOk();

    void onPrivacyDeny();
}
