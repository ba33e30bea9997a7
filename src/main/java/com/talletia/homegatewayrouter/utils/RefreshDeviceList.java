package com.talletia.homegatewayrouter.utils;

/**
 * Type with no fields; it carries no data beyond its type.
 */
public class RefreshDeviceList {
}
