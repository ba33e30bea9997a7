/*
 * Carries a version-check result: whether a newer version exists and whether the check was
 * automatic; the one-argument constructor leaves autoUpdate false.
 */
package com.talletia.smarthome.download.update;

public class AppNewVersionMessage {
    public boolean hasNewVersion;
    public boolean autoUpdate;

    public AppNewVersionMessage(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public AppNewVersionMessage(boolean hasNewVersion, boolean isAuto) {
        this.hasNewVersion = hasNewVersion;
        autoUpdate = isAuto;
    }

    public boolean isAuto() {
        return autoUpdate;
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }
}
