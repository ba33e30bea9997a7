/*
 * ShopPrivacyDialog's accept button calls onShopPrivacyOk; its refuse button calls
 * onShopPrivacyDeny.
 */
package com.talletia.smarthome.ui.privacy;

public interface ShopPrivacyCallback {
    void onShopPrivacyOk();

    void onShopPrivacyDeny();
}
