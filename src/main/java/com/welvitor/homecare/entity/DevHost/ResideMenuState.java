package com.welvitor.homecare.entity.DevHost;

/** State of a device's detail as the home list shows it: being refreshed, refreshed, or failed. */
public enum ResideMenuState {
    RESIDE_MENU_STATE_REFLASH,
    RESIDE_MENU_STATE_OK,
    RESIDE_MENU_STATE_FAILT
}
