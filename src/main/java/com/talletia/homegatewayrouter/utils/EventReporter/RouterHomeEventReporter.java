/*
 * Names the router home screen's tracking events and provides static helpers. Each helper fetches
 * a map from BaseEventReporter for a given event id and puts one attribute into it. String values
 * go under "type", and boolean values go under "state".
 */
package com.talletia.homegatewayrouter.utils.EventReporter;

import com.talletia.homegatewayrouter.utils.BaseEventReporter;

import java.util.Map;

public class RouterHomeEventReporter {
    /**
     * These ids are meant to be passed as eventId to the helpers below. Each helper accepts any
     * string, so nothing ties a helper to one constant.
     */
    public static final String securityProtectionEvent = "RTSecurityProtection";
    public static final String userManagerEvent = "RTUserManager";
    public static final String optimizeNetEvent = "RTOptimizeNet";
    public static final String visitorWiFiEvent = "RTVisitorWiFi";
    public static final String addBlackEvent = "RTAddBlack";
    public static final String parentControlsEvent = "RTParentCotrols";
    public static final String extendFunctionEvent = "RTExtendFunction";
    public static final String firmwareUpEvent = "RTFirmwareUp";

    public static void setEVENT_RHBlack(String eventId, String flag) {
        Map<String, String> map = BaseEventReporter.getBaseMap(eventId);

        map.put("type", flag);
        return;
    }

    public static void setEVENT_RHExtFunc(String eventId, String flag) {
        Map<String, String> map = BaseEventReporter.getBaseMap(eventId);

        map.put("type", flag);
        return;
    }

    /**
     * Follows the same shape as the other string helpers: one entry keyed "type" per call.
     */
    public static void setEVENT_RHOptNet(String eventId, String type) {
        Map<String, String> map = BaseEventReporter.getBaseMap(eventId);

        map.put("type", type);
        return;
    }

    /**
     * String.valueOf turns the boolean into "true" or "false" before storing it, because the map
     * holds only strings.
     */
    public static void setEVENT_RHParCotrols(String eventId, boolean flag) {
        Map<String, String> map = BaseEventReporter.getBaseMap(eventId);
        map.put("state", String.valueOf(flag));
        return;
    }

    public static void setEVENT_RHSecPro(String eventId, String flag) {
        Map<String, String> map = BaseEventReporter.getBaseMap(eventId);
        map.put("type", flag);
        return;
    }

    public static void setEVENT_RHUserManager(String eventId) {
        return;
    }

    public static void setEVENT_RHVisWiFi(String eventId, boolean flag) {
        Map<String, String> map = BaseEventReporter.getBaseMap(eventId);
        map.put("state", String.valueOf(flag));
        return;
    }

    public static void setEVENT_RHFirmwareUp(String eventId) {
        return;
    }


}
