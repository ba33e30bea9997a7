/*
 * Describes how a device can be brought onto the network, and answers pairing questions from that
 * description plus a device type string. An instance wraps a NetConfigFeature flag set together
 * with odm, serial, MAC suffix and style values. The static helpers first check hard-coded device
 * type strings and fall back to the feature flags when the type does not decide. The Discovery
 * constants are bit values that the bitmask constructors pass on to
 * NetConfigFeature.discoveryType.
 */
package com.talletia.common.backend.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class NetConfigAbility implements Serializable {
    /**
     * These are bits that can be ORed together; for example, 0x06 sets both AP and QR when passed
     * as type to a bitmask constructor.
     */
    public static final int DiscoveryTypeAP = 0x02;
    public static final int DiscoveryTypeBT = 0x01;
    public static final int DiscoveryTypeQR = 0x04;
    public boolean abilityFromDeviceFeature;
    public NetConfigFeature configFeature;
    public String macSuffix;
    public String odm;
    public boolean noShow;
    // oid 为设备完整SN
    public String oid;
    public String snSuffix;
    public String style;

    public NetConfigAbility(String odm, String oid) {
        this.configFeature = new NetConfigFeature();
        this.odm = odm;
        // snSuffix keeps the last six characters of a longer oid, so ABCDEFGH12 gives EFGH12; an
        // oid of six characters or fewer, or null, is stored unchanged.
        this.snSuffix = (oid == null || oid.length() <= 6) ? oid : oid.substring(oid.length() - 6);
        this.oid = oid;
    }

    /**
     * Maps two odm codes to fixed access-type strings and returns an empty string for any other
     * value, including null.
     */
    public static String getAccessTypeByOdm(String odm) {
        if ("13321".equals(odm)) {
            return "CLOUD-yuanliuiot";
        } else if ("18811".equals(odm)) {
            return "SCP-LOCAL";
        }

        return "";
    }

    /**
     * 联网类型判断入口
     *
     * @param ability 配网能力
     * @return 联网类型
     */
    public static int getDiscoveryType(NetConfigAbility ability, String deviceType) {
        // A non-empty device type decides alone and the ability is not consulted: one listed type
        // gives AP and every other type gives BT.
        if (!TextUtils.isEmpty(deviceType)) {
            switch (deviceType) {
                case "ZXSLC SC40":
                    return DiscoveryTypeAP;
                default:
                    return DiscoveryTypeBT;
            }
        } else {
            // Priority is BT, then AP, then QR, and a null ability also gives BT. For example, an
            // ability built with type 0x06 has BT off and AP on, so AP is returned even though QR
            // is set.
            if (ability == null || ability.configFeature.isSupportBT()) {
                return DiscoveryTypeBT;
            } else {
                if (!ability.configFeature.isSupportAP()) {
                    if (ability.configFeature.isSupportQR()){
                        return DiscoveryTypeQR;
                    }else {
                        // With all three flags off, as after type 0, the result still falls back
                        // to BT.
                        return DiscoveryTypeBT;
                    }
                }
                return DiscoveryTypeAP;
            }
        }
    }

    /**
     * 是否4G版本
     */
    public static boolean is4gVersion(NetConfigAbility ability, String deviceType) {
        // True when the type string contains 4G anywhere, or when the ability reports mobile data
        // support; false otherwise, including when both inputs are null or empty.
        if (!TextUtils.isEmpty(deviceType)) {
            if (deviceType.contains("4G")) {
                return true;
            }
        }

        if (ability != null && ability.configFeature.isSupportMobileData()) {
            return true;
        }

        return false;
    }

    public static boolean support5GCamera(String deviceType) {
        if ("ZXSLC SC50".equals(deviceType) || "ZXSLC SC41".equals(deviceType)
                || "ZXSLC SC50L".equals(deviceType) || "ZXSLC SC50S".equals(deviceType)) {
            return true;
        }
        return false;
    }


    /**
     * 是否有线设备
     *
     * @param deviceType
     * @return
     */
    public static boolean supportWireCamera(String deviceType) {
        if ("ZXSLC SC40".equals(deviceType) || "ZXSLC RD40".equals(deviceType)
                || "ZXSLC RD40-4G".equals(deviceType)) {
            return true;
        }
        return false;
    }

    /**
     * 有线配网后是否走在线检测绑定
     */
    public static boolean supportWireScanOnlineBind(NetConfigAbility ability, String deviceType) {
        // The first two listed types return true without looking at the ability. The third type
        // string returns false whatever its flags say. Any other type needs a non-null ability
        // with wire or mobile data support.
        if ("ZXSLC RD40".equals(deviceType)
                || "ZXSLC RD40-4G".equals(deviceType)) {
            return true;
        }
        return !"ZXSLC SC40".equals(deviceType)
                && ability != null && (ability.configFeature.isSupportWire() || ability.configFeature.isSupportMobileData());
    }

    public String getMacSuffix() {
        // Returns a ready-to-append suffix: a macSuffix of A1B2 yields _A1B2, and a null or empty
        // value yields an empty string.
        return TextUtils.isEmpty(macSuffix) ? "" : ("_" + macSuffix);
    }

    public void setNoShow(boolean noShow) {
        this.noShow = noShow;
    }

    @Override
    public String toString() {
        return "NetConfigAbility{" +
                "odm='" + odm + '\'' +
                ", snSuffix='" + snSuffix + '\'' +
                ", macSuffix='" + macSuffix + '\'' +
                ", oid='" + oid + '\'' +
                ", style='" + style + '\'' +
                ", noShow=" + noShow +
                ", configFeature=" + configFeature +
                ", abilityFromDeviceFeature=" + abilityFromDeviceFeature +
                '}';
    }

    /**
     * The shorter bitmask constructors default oid, and then style, to empty strings. Unlike the
     * two-argument constructor, they take snSuffix as given instead of deriving it from oid.
     */
    public NetConfigAbility(int type, boolean wire, boolean wifi5G, String odm, String snSuffix) {
        this(type, wire, wifi5G, odm, snSuffix, "");
    }

    public NetConfigAbility(int type, boolean wire, boolean wifi5G, String odm, String snSuffix, String oid) {
        this(type, wire, wifi5G, odm, snSuffix, oid, "");
    }

    public NetConfigAbility(int type, boolean wire, boolean wifi5G, String odm, String snSuffix, String oid, String style) {
        this.configFeature = new NetConfigFeature();
        // type is read as a bitmask and overwrites the default BT flag, so a type without bit 0x01
        // turns BT off.
        this.configFeature.discoveryType(type);
        this.configFeature.setSupportWire(wire);
        this.configFeature.setSupportWifi5G(wifi5G);
        this.odm = odm;
        this.snSuffix = snSuffix;
        this.oid = oid;
        this.style = style;
    }
}
