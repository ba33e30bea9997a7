/*
 * Flattens one APN profile into plain strings for its IPv4 and IPv6 halves, built either from a
 * list of strings indexed by SerialInApnString positions or from an APNConfigItem. Each factory
 * starts from the cleared defaults, copies the IPv4 half, optionally copies the IPv6 half, and
 * only then sets the PDP type, because the IPv4 copy resets it to IP. Missing or empty source
 * values fall back to defaults through preventNullString, so none of these copies stores null.
 */
package com.talletia.linkpro.ui.tool.apn;

import com.talletia.ztelink.bean.ppp.APNConfigItem;
import com.talletia.ztelink.bean.ppp.data.ApnAuthMode;
import com.talletia.ztelink.bean.ppp.data.SerialInApnString;

import java.util.List;

public class ProfileInfo {

    /**
     * The constructor's call to clear() overwrites these initializers, and that call sets both DNS
     * modes to auto rather than the empty string given here.
     */
    public String pdpString = "IP";
    public String mFileName = "";

    public String ipv4ChapString = "none";
    public String ipv4ApnName = "";
    public String ipv4UserName = "";
    public String ipv4Password = "";

    public String ipv4DnsMode = "";

    public String ipv4PrimaryDns = "";
    public String ipv4SecondaryDns = "";

    public String ipv6ChapString = "none";
    public String ipv6ApnName = "";
    public String ipv6UserName = "";
    public String ipv6Password = "";

    public String ipv6DnsMode = "";

    public String ipv6PrimaryDns = "";
    public String ipv6SecondaryDns = "";

    public ProfileInfo() {
        clear();
    }

    /**
     * A list too short to reach the SecDNS index yields the cleared defaults, because the copy
     * helper returns early.
     */
    public static ProfileInfo createIpv4ProfileInfoFromStringArray(List<String> infoList) {
        ProfileInfo profileInfo = new ProfileInfo();

        transferStringArrayToIpv4Profile(infoList, profileInfo);

        return profileInfo;
    }

    public static ProfileInfo createIpv4v6ProfileInfoFromStringArray(List<String> infoList) {
        ProfileInfo profileInfo = new ProfileInfo();

        transferStringArrayToIpv4Profile(infoList, profileInfo);
        transferStringArrayToIpv6Profile(infoList, profileInfo);

        // These reads have no size check, unlike the copy helpers. The list must reach the PDPType
        // index, and must also reach the entry thirteen positions further on when the first entry
        // is empty.
        String pdpString = infoList.get(SerialInApnString.PDPType.ordinal());
        if ("".equals(pdpString)) {
            pdpString = infoList.get(SerialInApnString.PDPType.ordinal() + 13);
        }

        // Anything other than exactly IP or IPv4v6 becomes IPv6. For example, an empty entry at
        // both positions, or "ipv4v6" in lowercase, ends up as IPv6.
        if ("IP".equals(pdpString)) {
            profileInfo.pdpString = "IP";
        } else if ("IPv4v6".equals(pdpString)) {
            profileInfo.pdpString = "IPv4v6";
        } else {
            profileInfo.pdpString = "IPv6";
        }

        return profileInfo;
    }

    public static ProfileInfo createIpv4ProfileInfoFromAPNConfigItem(APNConfigItem apnConfigItem) {
        ProfileInfo profileInfo = new ProfileInfo();

        transferAPNConfigItemToIpv4Profile(apnConfigItem, profileInfo);

        return profileInfo;
    }

    public static ProfileInfo createIpv4v6ProfileInfoFromAPNConfigItem(APNConfigItem apnConfigItem) {
        ProfileInfo profileInfo = new ProfileInfo();

        transferAPNConfigItemToIpv4Profile(apnConfigItem, profileInfo);
        transferAPNConfigItemToIpv6Profile(apnConfigItem, profileInfo);
        // Must follow the IPv4 copy, which sets pdpString to IP; the enum constant's name is
        // stored as it is.
        profileInfo.pdpString = apnConfigItem.getPdpType().name();

        return profileInfo;
    }

    private static int findIpv6InfoStartIndex(String[] configStringArray, String profileName) {
        for (int i = 0 + 7; i < configStringArray.length; i++) {
            if (profileName.equals(configStringArray[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the default for null and for the empty string, so an empty source value counts as
     * missing; for example, an empty authentication entry becomes "none".
     */
    private static String preventNullString(String string, String defaultString) {
        if (null == string) {
            return defaultString;
        }
        if (string.isEmpty()) {
            return defaultString;
        }
        return string;
    }

    private static void transferAPNConfigItemToIpv4Profile(APNConfigItem src, ProfileInfo dst) {
        dst.pdpString = "IP";
        dst.mFileName = preventNullString(src.getProfileName(), "");
        dst.ipv4ApnName = preventNullString(src.getIpv4WanApn(), "");
        // A null or empty string from toStringValue is replaced by none.
        dst.ipv4ChapString = preventNullString(ApnAuthMode.toStringValue(src.getIpv4PppAuthMode()), "none");
        dst.ipv4UserName = preventNullString(src.getIpv4PppUsername(), "");
        dst.ipv4Password = preventNullString(src.getIpv4PppPassword(), "");
        // DNS mode is fixed to auto and both DNS addresses to empty, whatever the config item
        // holds.
        dst.ipv4DnsMode = preventNullString(ApnConstants.AUTO_TYPE, ApnConstants.AUTO_TYPE);
        dst.ipv4PrimaryDns = preventNullString("", "");
        dst.ipv4SecondaryDns = preventNullString("", "");
    }

    private static void transferAPNConfigItemToIpv6Profile(APNConfigItem src, ProfileInfo dst) {
        dst.ipv6ApnName = preventNullString(src.getIpv6WanApn(), "");
        dst.ipv6ChapString = preventNullString(ApnAuthMode.toStringValue(src.getIpv6PppAuthMode()), "none");
        dst.ipv6UserName = preventNullString(src.getIpv6PppUsername(), "");
        dst.ipv6Password = preventNullString(src.getIpv6PppPassword(), "");
        dst.ipv6DnsMode = preventNullString(ApnConstants.AUTO_TYPE, ApnConstants.AUTO_TYPE);
        dst.ipv6PrimaryDns = preventNullString("", "");
        dst.ipv6SecondaryDns = preventNullString("", "");
    }

    private static void transferStringArrayToIpv4Profile(List<String> src, ProfileInfo dst) {
        // Leaves dst untouched unless the list reaches the SecDNS index. For example, with SecDNS
        // at position n, a list of n entries is skipped and a list of n+1 entries is read.
        if (src.size() <= SerialInApnString.SecDNS.ordinal()) {
            return;
        }

        dst.pdpString = "IP";
        dst.mFileName = preventNullString(src.get(SerialInApnString.ProfileName.ordinal()), "");
        dst.ipv4ApnName = preventNullString(src.get(SerialInApnString.APN.ordinal()), "");
        dst.ipv4ChapString = preventNullString(src.get(SerialInApnString.Authentication.ordinal()), "none");
        dst.ipv4UserName = preventNullString(src.get(SerialInApnString.UserName.ordinal()), "");
        dst.ipv4Password = preventNullString(src.get(SerialInApnString.Password.ordinal()), "");
        dst.ipv4DnsMode = preventNullString(src.get(SerialInApnString.DNS.ordinal()), ApnConstants.AUTO_TYPE);
        dst.ipv4PrimaryDns = preventNullString(src.get(SerialInApnString.PriDNS.ordinal()), "");
        dst.ipv4SecondaryDns = preventNullString(src.get(SerialInApnString.SecDNS.ordinal()), "");
    }

    private static void transferStringArrayToIpv6Profile(List<String> src, ProfileInfo dst) {
        // The IPv6 values sit thirteen positions after their IPv4 counterparts, so the list must
        // reach SecDNS plus 13 before any of them is read; profile name and PDP type are not
        // copied here.
        if (src.size() <= SerialInApnString.SecDNS.ordinal() + 13) {
            return;
        }

        dst.ipv6ApnName = preventNullString(src.get(SerialInApnString.APN.ordinal() + 13), "");
        dst.ipv6ChapString = preventNullString(src.get(SerialInApnString.Authentication.ordinal() + 13), "none");
        dst.ipv6UserName = preventNullString(src.get(SerialInApnString.UserName.ordinal() + 13), "");
        dst.ipv6Password = preventNullString(src.get(SerialInApnString.Password.ordinal() + 13), "");
        dst.ipv6DnsMode = preventNullString(src.get(SerialInApnString.DNS.ordinal() + 13), ApnConstants.AUTO_TYPE);
        dst.ipv6PrimaryDns = preventNullString(src.get(SerialInApnString.PriDNS.ordinal() + 13), "");
        dst.ipv6SecondaryDns = preventNullString(src.get(SerialInApnString.SecDNS.ordinal() + 13), "");
    }

    /**
     * Resets every field to its default: PDP type IP, authentication none, DNS mode auto, and
     * every other field empty.
     */
    public void clear() {
        pdpString = "IP";
        mFileName = "";

        ipv4ChapString = "none";
        ipv4ApnName = "";
        ipv4UserName = "";
        ipv4Password = "";

        ipv4DnsMode = ApnConstants.AUTO_TYPE;

        ipv4PrimaryDns = "";
        ipv4SecondaryDns = "";

        ipv6ChapString = "none";
        ipv6ApnName = "";
        ipv6UserName = "";
        ipv6Password = "";

        ipv6DnsMode = ApnConstants.AUTO_TYPE;

        ipv6PrimaryDns = "";
        ipv6SecondaryDns = "";
    }

}
