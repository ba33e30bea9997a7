/*
 * Supports switching a camera between its two lenses: it builds a key per host and channel,
 * toggles the lens type and picks the matching relay URL. Any value other than LENS_TYPE_FIXED
 * counts as LENS_TYPE_MOVE, and null strings become empty. For example, buildLensStateKey(null,
 * "2") gives "camera_dual_lens_state__2", and nextLensType(0) gives LENS_TYPE_FIXED.
 */
package com.talletia.smarthome.ui.home;

public final class DualLensPreferenceHelper {

    public static final int LENS_TYPE_FIXED = 1;
    public static final int LENS_TYPE_MOVE = 2;

    public static final String KEY_PREFIX = "camera_dual_lens_state_";

    public static String buildLensStateKey(String cameraHostId, String channelId) {
        return KEY_PREFIX + nullToEmpty(cameraHostId) + "_" + nullToEmpty(channelId);
    }

    public static int nextLensType(int currentType) {
        return normalizeLensType(currentType) == LENS_TYPE_MOVE ? LENS_TYPE_FIXED : LENS_TYPE_MOVE;
    }

    public static String resolveTargetRelayUrl(int lensType, String moveRelayUrl, String fixedRelayUrl) {
        return normalizeLensType(lensType) == LENS_TYPE_FIXED
                ? nullToEmpty(fixedRelayUrl)
                : nullToEmpty(moveRelayUrl);
    }

    public static int normalizeLensType(int lensType) {
        return lensType == LENS_TYPE_FIXED ? LENS_TYPE_FIXED : LENS_TYPE_MOVE;
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
