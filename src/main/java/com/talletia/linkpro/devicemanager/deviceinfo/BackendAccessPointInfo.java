/*
 * Describes one Wi-Fi access point through public mutable fields with starting defaults: open
 * auth, 802.11 b/g/n, 20 MHz, 2.4 GHz and empty strings. equals compares the identity, credential
 * and radio settings but skips several runtime and extra fields. AuthMode maps each authentication
 * mode to the encryption type it implies.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

import androidx.annotation.Nullable;

public class BackendAccessPointInfo {

  public boolean mEnableHotSpotSwitch = false;
  public int mChipIndex = 0;
  public int mAccessPointIndex = 0;
  public String mQrCodeUrl = "";
  public String mSSID = "";
  public String mPassword = "";
  public int mMaxConnectedCount;
  public AuthMode mAuthMode = AuthMode.OPEN;
  public boolean mHideHotSpot;
  public boolean mNoForwarding;
  public boolean mIsHost;
  /**
   * Has no default, so it stays null until set, and equals then matches it only against another
   * null.
   */
  public EncrypType mEncrypType;
  public String mCountryCode = "";

  public WirelessMode mWirelessMode = WirelessMode.MODE_802_11_BGN;
  public ChannelBandWidth mBandWidth = ChannelBandWidth.CHANNEL_BANDWIDTH_20;
  public HotSpotBand mBand = HotSpotBand.BAND_2_4_GHZ;
  public int mChannel = 0;
  public int mGuestAccessTime = 0;
  public int mCurrentStationNumber = 0;
  public boolean mIsMeshStatus = false;
  public boolean syncTo5G = false;
  public boolean mBandSteerEnable = false;
  public String mPmfSwitch = "";

  /**
   * Six fields are left out: mGuestAccessTime, mCurrentStationNumber, mIsMeshStatus, syncTo5G,
   * mBandSteerEnable and mPmfSwitch, so two objects that differ only in these count as equal.
   */
  @Override public boolean equals(@Nullable Object obj) {
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof BackendAccessPointInfo)) {
      return false;
    }
    BackendAccessPointInfo other = (BackendAccessPointInfo) obj;
    boolean qrCodeEquals;
    // Null-safe comparison: a null field equals only a null on the other side, and SSID, password
    // and country code follow the same pattern.
    if (mQrCodeUrl != null) {
      qrCodeEquals = mQrCodeUrl.equals(other.mQrCodeUrl);
    } else {
      qrCodeEquals = other.mQrCodeUrl == null;
    }
    boolean ssidEquals;
    if (mSSID != null) {
      ssidEquals = mSSID.equals(other.mSSID);
    } else {
      ssidEquals = other.mSSID == null;
    }
    boolean passEquals;
    if (mPassword != null) {
      passEquals = mPassword.equals(other.mPassword);
    } else {
      passEquals = other.mPassword == null;
    }
    boolean countryEquals;
    if (mCountryCode != null) {
      countryEquals = mCountryCode.equals(other.mCountryCode);
    } else {
      countryEquals = other.mCountryCode == null;
    }
    return mChipIndex == other.mChipIndex
        && mAccessPointIndex == other.mAccessPointIndex
        && mEnableHotSpotSwitch == other.mEnableHotSpotSwitch
        && qrCodeEquals
        && mMaxConnectedCount == other.mMaxConnectedCount
        && ssidEquals
        && passEquals
        && mAuthMode == other.mAuthMode
        && mHideHotSpot == other.mHideHotSpot
        && mNoForwarding == other.mNoForwarding
        && mEncrypType == other.mEncrypType
        && countryEquals
        && mWirelessMode == other.mWirelessMode
        && mBandWidth == other.mBandWidth
        && mBand == other.mBand
        && mChannel == other.mChannel
        && mIsHost == other.mIsHost;
  }

  public enum WirelessMode {
    MODE_802_11_B, MODE_802_11_G, MODE_802_11_N, MODE_802_11_BG, MODE_802_11_BGN, MODE_802_11_A,
    MODE_802_11_ANAC, MODE_802_11_AN, MODE_802_11_AN_X
  }

  public enum EncrypType {
    NONE, WEP, AES, TKIP, CCMP, TKIPCCMP, TKIPAES
  }

  public enum AuthMode {
    OPEN, WPA2PSK, WPAPSKWPA2PSK, WPA3PSK, WPA2PSKWPA3PSK, SHARED, WPAPSK;

    /**
     * Example: WPA2PSKWPA3PSK gives CCMP and WPAPSKWPA2PSK gives TKIPCCMP, while SHARED and WPAPSK
     * have no case and fall through to NONE, the same as OPEN.
     */
    public EncrypType toEncrypType() {
      switch (this) {
        case OPEN:
          return EncrypType.NONE;

        case WPA2PSK:
        case WPA3PSK:
        case WPA2PSKWPA3PSK:
          return EncrypType.CCMP;
        case WPAPSKWPA2PSK:
          return EncrypType.TKIPCCMP;

        default:
          return EncrypType.NONE;
      }
    }
  }

  public enum ChannelBandWidth {
    CHANNEL_BANDWIDTH_20, CHANNEL_BANDWIDTH_20_40, CHANNEL_BANDWIDTH_40, CHANNEL_BANDWIDTH_80,
    CHANNEL_BANDWIDTH_20_40_80, CHANNEL_BANDWIDTH_160, CHANNEL_BANDWIDTH_20_40_80_160
  }

  public enum HotSpotBand {
    BAND_2_4_GHZ, BAND_5_GHZ

  }
}
