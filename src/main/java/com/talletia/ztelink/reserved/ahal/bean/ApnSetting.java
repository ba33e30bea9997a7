/*
 * Holds a device's APN settings as flat string fields and turns them into an ApnProfile carrying
 * the mode, the PDP type, a current index and separate lists of auto and manual profiles. Each of
 * the 20 manual slots has an ipv4 and an ipv6 record string, and each slot setter writes its value
 * both to a field and to ipv4Map or ipv6Map, which the manual-slot readers scan. Every record is
 * split on "($)" into 13 fields by splitSingleApnString and read by SerialInApnString ordinal,
 * with ipv6 values filling the profile name and PDP type when the ipv4 record leaves them blank.
 * Auto records arrive as "||"-joined strings and are paired by position. toApnConfigInformation is
 * the entry point that combines all of this.
 */
package com.talletia.ztelink.reserved.ahal.bean;

import com.talletia.ztelink.bean.device.data.ModemStatusCode;
import com.talletia.ztelink.bean.ppp.APNConfigItem;
import com.talletia.ztelink.bean.ppp.ApnProfile;
import com.talletia.ztelink.bean.ppp.data.ApnAuthMode;
import com.talletia.ztelink.bean.ppp.data.ApnModeType;
import com.talletia.ztelink.bean.ppp.data.PdpType;
import com.talletia.ztelink.bean.ppp.data.SerialInApnString;
import com.talletia.ztelink.reserved.ahal.data.OperateMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApnSetting extends BeanBase {
    /**
     * Defaults to manual, so calculateIndex matches m_profile_name against the manual slots unless
     * setApn_mode switches it to auto.
     */
    private OperateMode apn_mode = OperateMode.manual;

    private PdpType pdp_type = PdpType.IP;

    private String wan_apn = "";

    /**
     * Name that calculateManualIndex compares with each manual profile name; the empty default
     * matches a slot whose resolved name is also empty.
     */
    private String m_profile_name = "";

    /**
     * Raw ipv4 record for slot 0; its setter also stores it in ipv4Map under "APN_config0", and
     * the map, not this field, is what getManualProfiles, getManualProfileName and
     * getProfileHashMap read.
     */
    private String APN_config0 = "";

    private String APN_config1 = "";

    private String APN_config2 = "";

    private String APN_config3 = "";

    private String APN_config4 = "";

    private String APN_config5 = "";

    private String APN_config6 = "";

    private String APN_config7 = "";

    private String APN_config8 = "";

    private String APN_config9 = "";

    private String APN_config10 = "";

    private String APN_config11 = "";

    private String APN_config12 = "";

    private String APN_config13 = "";

    private String APN_config14 = "";

    private String APN_config15 = "";

    private String APN_config16 = "";

    private String APN_config17 = "";

    private String APN_config18 = "";

    private String APN_config19 = "";

    private String Current_index = "";

    private String ipv6_wan_apn = "";

    private String ipv6_APN_config0 = "";

    private String ipv6_APN_config1 = "";

    private String ipv6_APN_config2 = "";

    private String ipv6_APN_config3 = "";

    private String ipv6_APN_config4 = "";

    private String ipv6_APN_config5 = "";

    private String ipv6_APN_config6 = "";

    private String ipv6_APN_config7 = "";

    private String ipv6_APN_config8 = "";

    private String ipv6_APN_config9 = "";

    private String ipv6_APN_config10 = "";

    private String ipv6_APN_config11 = "";

    private String ipv6_APN_config12 = "";

    private String ipv6_APN_config13 = "";

    private String ipv6_APN_config14 = "";

    private String ipv6_APN_config15 = "";

    private String ipv6_APN_config16 = "";

    private String ipv6_APN_config17 = "";

    private String ipv6_APN_config18 = "";

    private String ipv6_APN_config19 = "";

    private PdpType ipv6_pdp_type = PdpType.IP;

    /**
     * Auto records joined with "||"; getApn_auto_config turns an empty value into null, which
     * getAutoProfilesList treats as no ipv4 auto entries.
     */
    private String apn_auto_config = "";

    private String ipv6_apn_auto_config = "";

    /**
     * Number of slots the manual readers scan, built as key prefix plus 0..19 to match the 20 slot
     * setters; a larger value only adds keys that no setter writes, which the readers treat as
     * empty.
     */
    private static int MAX_APN_NUM = 20;

    private ModemStatusCode modem_main_state = ModemStatusCode.modem_undetected;

    /**
     * Keyed by "APN_config" plus the slot number; a slot whose setter was never called has no key
     * here.
     */
    private Map<String, String> ipv4Map = new HashMap<>();

    /**
     * Keyed by "ipv6_APN_config" plus the slot number, filled only by the ipv6 slot setters.
     */
    private Map<String, String> ipv6Map = new HashMap<>();

    /**
     * 计算当前索引
     *
     * @return 当前索引
     */

    private String calculateIndex() {
        // In auto mode the index is always "-1", whatever m_profile_name holds.
        if (apn_mode == OperateMode.auto) {
            return "-1";
        }
        return calculateManualIndex();
    }

    /**
     * 计算手动数据的当前索引
     *
     * @return 索引
     */

    private String calculateManualIndex() {
        String currentName = getM_profile_name();
        List<APNConfigItem> list = getManualProfiles();
        // The returned value is the position in the compacted list, not the slot number set by
        // setIndex: with only slots 0 and 3 filled, a name matching slot 3 yields "1".
        for (int i = 0; i < list.size(); i++) {
            if (currentName.equals(list.get(i).getProfileName())) {
                return String.valueOf(i);
            }
        }
        // Falls back to "0" when no name matches, including when no slot is filled and the list is
        // empty.
        return "0";
    }

    /**
     * Pairs auto records by position, the ipv4 record at i with the ipv6 record at i, into one
     * item each.
     */
    private List<APNConfigItem> getAPNConfigItemListFromBothStringArray(String[] ipv4StringArray,
                                                                        String[] ipv6StringArray) {
        List<APNConfigItem> list = new ArrayList<>();
        // Loops to the longer array so entries past the end of the shorter one are still read.
        int arraySize = ipv4StringArray.length > ipv6StringArray.length ? ipv4StringArray.length : ipv6StringArray.length;
        for (int i = 0; i < arraySize; i++) {
            ArrayList<String> ipv4ConfigArray;
            ArrayList<String> ipv6ConfigArray;
            // The shorter array contributes an empty list past its end: with 3 ipv4 and 1 ipv6
            // records, items 1 and 2 get only ipv4 values.
            if (i < ipv4StringArray.length) {
                ipv4ConfigArray = splitSingleApnString(ipv4StringArray[i]);
            } else {
                ipv4ConfigArray = new ArrayList<>();
            }
            if (i < ipv6StringArray.length) {
                ipv6ConfigArray = splitSingleApnString(ipv6StringArray[i]);
            } else {
                ipv6ConfigArray = new ArrayList<>();
            }
            if (ipv4ConfigArray.isEmpty() && ipv6ConfigArray.isEmpty()) {
                continue;
            }
            APNConfigItem apnConfigItem = new APNConfigItem();
            // Index is the position in the arrays here, unlike the single-array path, which always
            // stores "-1".
            apnConfigItem.setIndex(String.valueOf(i));
            if (!ipv4ConfigArray.isEmpty()) {
                apnConfigItem.setApnMode(ApnModeType.fromStringValue(ipv4ConfigArray.get(SerialInApnString.APNSetting.ordinal())));
                apnConfigItem.setProfileName(ipv4ConfigArray.get(SerialInApnString.ProfileName.ordinal()));
                apnConfigItem.setIpv4WanApn(ipv4ConfigArray.get(SerialInApnString.APN.ordinal()));
                apnConfigItem.setIpv4PppAuthMode(ApnAuthMode.fromStringValue(ipv4ConfigArray.get(SerialInApnString.Authentication.ordinal())));
                apnConfigItem.setIpv4PppUsername(ipv4ConfigArray.get(SerialInApnString.UserName.ordinal()));
                apnConfigItem.setIpv4PppPassword(ipv4ConfigArray.get(SerialInApnString.Password.ordinal()));
                // A blank ipv4 PDP type is replaced by the ipv6 record's PDP type when that record
                // exists, otherwise it stays "".
                String pdpType = ipv4ConfigArray.get(SerialInApnString.PDPType.ordinal());
                if ("".equals(pdpType)) {
                    if (!ipv6ConfigArray.isEmpty()) {
                        pdpType = ipv6ConfigArray.get(SerialInApnString.PDPType.ordinal());
                    } else {
                        pdpType = "";
                    }
                    apnConfigItem.setPdptype(PdpType.fromStringValue(pdpType));
                } else {
                    apnConfigItem.setPdptype(PdpType.fromStringValue(pdpType));
                }
            }
            if (!ipv6ConfigArray.isEmpty()) {
                // The ipv6 profile name is used when there is no ipv4 record or its name is empty.
                if ((ipv4ConfigArray.isEmpty()) || (apnConfigItem.getProfileName().isEmpty())) {
                    apnConfigItem.setProfileName(ipv6ConfigArray.get(SerialInApnString.ProfileName.ordinal()));
                }
                apnConfigItem.setIpv6WanApn(ipv6ConfigArray.get(SerialInApnString.APN.ordinal()));
                apnConfigItem.setIpv6PppAuthMode(ApnAuthMode.fromStringValue(ipv6ConfigArray.get(SerialInApnString.Authentication.ordinal())));
                apnConfigItem.setIpv6PppUsername(ipv6ConfigArray.get(SerialInApnString.UserName.ordinal()));
                apnConfigItem.setIpv6PppPassword(ipv6ConfigArray.get(SerialInApnString.Password.ordinal()));
                String pdpType = ipv6ConfigArray.get(SerialInApnString.PDPType.ordinal());
                // The ipv6 PDP type is applied only when the ipv4 block did not set one, for
                // example when only the ipv6 array reaches this index.
                if (apnConfigItem.getPdpType() == null) {
                    if (!"".equals(pdpType)) {
                        apnConfigItem.setPdptype(PdpType.fromStringValue(pdpType));
                    } else {
                        if (!ipv4ConfigArray.isEmpty()) {
                            pdpType = ipv4ConfigArray.get(SerialInApnString.PDPType.ordinal());
                        } else {
                            pdpType = "";
                        }
                        apnConfigItem.setPdptype(PdpType.fromStringValue(pdpType));
                    }
                }
            }
            list.add(apnConfigItem);
        }
        return list;
    }

    /**
     * Builds items from one address family only; the caller passes isIpv4 to choose which of the
     * ipv4 or ipv6 setters receive the APN, auth mode, user name and password.
     */
    private List<APNConfigItem> getAPNConfigItemListFromStringArray(String[] stringArray, boolean isIpv4) {
        if (null == stringArray) {
            return null;
        }
        List<APNConfigItem> list = new ArrayList<>();
        for (int i = 0; i < stringArray.length; i++) {
            // Empty entries, such as the "" between two adjacent "||" separators, are skipped, so
            // list positions and array positions can differ; every item gets index "-1".
            if ("".equals(stringArray[i])) {
                continue;
            }
            APNConfigItem apnConfigItem = new APNConfigItem();
            ArrayList<String> configArray = splitSingleApnString(stringArray[i]);
            apnConfigItem.setIndex(String.valueOf(-1));
            apnConfigItem.setApnMode(ApnModeType.fromStringValue(configArray.get(SerialInApnString.APNSetting.ordinal())));
            apnConfigItem.setProfileName(configArray.get(SerialInApnString.ProfileName.ordinal()));
            // PDP type comes straight from this record, with no fallback to the other family.
            apnConfigItem.setPdptype(PdpType.fromStringValue(configArray.get(SerialInApnString.PDPType.ordinal())));
            if (isIpv4) {
                apnConfigItem.setIpv4WanApn(configArray.get(SerialInApnString.APN.ordinal()));
                apnConfigItem.setIpv4PppAuthMode(ApnAuthMode.fromStringValue(configArray.get(SerialInApnString.Authentication.ordinal())));
                apnConfigItem.setIpv4PppUsername(configArray.get(SerialInApnString.UserName.ordinal()));
                apnConfigItem.setIpv4PppPassword(configArray.get(SerialInApnString.Password.ordinal()));
            } else {
                apnConfigItem.setIpv6WanApn(configArray.get(SerialInApnString.APN.ordinal()));
                apnConfigItem.setIpv6PppAuthMode(ApnAuthMode.fromStringValue(configArray.get(SerialInApnString.Authentication.ordinal())));
                apnConfigItem.setIpv6PppUsername(configArray.get(SerialInApnString.UserName.ordinal()));
                apnConfigItem.setIpv6PppPassword(configArray.get(SerialInApnString.Password.ordinal()));
            }
            list.add(apnConfigItem);
        }
        return list;
    }

    private List<APNConfigItem> getAutoProfiles() {
        String[] ipv4Array = getApn_auto_config();
        String[] ipv6Array = getIpv6_Apn_auto_config();
        return getAutoProfilesList(ipv4Array, ipv6Array);
    }

    /**
     * Chooses by which arrays are present: neither gives an empty list, one gives single-family
     * items, both give paired items.
     */
    private List<APNConfigItem> getAutoProfilesList(String[] ipv4Array, String[] ipv6Array) {
        if (ipv4Array == null && ipv6Array == null) {
            return new ArrayList<>();
        } else if (ipv6Array == null) {
            return getAPNConfigItemListFromStringArray(ipv4Array, true);
        } else if (ipv4Array == null) {
            return getAPNConfigItemListFromStringArray(ipv6Array, false);
        } else {
            return getAPNConfigItemListFromBothStringArray(ipv4Array, ipv6Array);
        }
    }

    /**
     * Builds one item per filled manual slot, merging its ipv4 and ipv6 records; empty slots are
     * skipped.
     */
    private List<APNConfigItem> getManualProfiles() {
        List<APNConfigItem> list = new ArrayList<>();
        String ipv4KeyHead = "APN_config";
        String ipv6KeyHead = "ipv6_APN_config";
        for (int i = 0; i < MAX_APN_NUM; i++) {
            String ipv4Key = ipv4KeyHead + i;
            String ipv6Key = ipv6KeyHead + i;

            String ipv4Config;
            // A missing key or a stored null both count as an empty record.
            if (ipv4Map.get(ipv4Key) != null) {
                ipv4Config = ipv4Map.get(ipv4Key);
            } else {
                ipv4Config = "";
            }
            String ipv6Config;
            if (ipv6Map.get(ipv6Key) != null) {
                ipv6Config = ipv6Map.get(ipv6Key);
            } else {
                ipv6Config = "";
            }
            // A slot is skipped only when both records are empty; one non-empty record is enough
            // to produce an item.
            if (ipv4Config.isEmpty() && ipv6Config.isEmpty()) {
                continue;
            }
            APNConfigItem itemConfig = new APNConfigItem();
            ArrayList<String> ipv4ConfigArray = splitSingleApnString(ipv4Config);
            ArrayList<String> ipv6ConfigArray = splitSingleApnString(ipv6Config);
            // Copies the ipv6 name into the local ipv4 field list when the ipv4 name is blank; the
            // stored strings are not changed.
            if (ipv4ConfigArray.get(SerialInApnString.ProfileName.ordinal()).isEmpty()) {
                ipv4ConfigArray.set(SerialInApnString.ProfileName.ordinal(), ipv6ConfigArray.get(SerialInApnString.ProfileName.ordinal()));
            }
            // Stores the slot number, so gaps survive: slots 0 and 3 filled give items with index
            // "0" and "3".
            itemConfig.setIndex(String.valueOf(i));
            // The APN mode is read from the ipv4 record only; when that record is empty its split
            // fields are all "".
            itemConfig.setApnMode(ApnModeType.fromStringValue(ipv4ConfigArray.get(SerialInApnString.APNSetting.ordinal())));
            itemConfig.setProfileName(ipv4ConfigArray.get(SerialInApnString.ProfileName.ordinal()));
            itemConfig.setIpv4WanApn(ipv4ConfigArray.get(SerialInApnString.APN.ordinal()));
            itemConfig.setIpv4PppAuthMode(ApnAuthMode.fromStringValue(ipv4ConfigArray.get(SerialInApnString.Authentication.ordinal())));
            itemConfig.setIpv4PppUsername(ipv4ConfigArray.get(SerialInApnString.UserName.ordinal()));
            itemConfig.setIpv4PppPassword(ipv4ConfigArray.get(SerialInApnString.Password.ordinal()));
            itemConfig.setIpv6WanApn(ipv6ConfigArray.get(SerialInApnString.APN.ordinal()));
            itemConfig.setIpv6PppAuthMode(ApnAuthMode.fromStringValue(ipv6ConfigArray.get(SerialInApnString.Authentication.ordinal())));
            itemConfig.setIpv6PppUsername(ipv6ConfigArray.get(SerialInApnString.UserName.ordinal()));
            itemConfig.setIpv6PppPassword(ipv6ConfigArray.get(SerialInApnString.Password.ordinal()));
            // Same PDP rule as the paired auto path: ipv4 value first, ipv6 value when the ipv4
            // one is "".
            String pdpType = ipv4ConfigArray.get(SerialInApnString.PDPType.ordinal());
            if ("".equals(pdpType)) {
                pdpType = ipv6ConfigArray.get(SerialInApnString.PDPType.ordinal());
                itemConfig.setPdptype(PdpType.fromStringValue(pdpType));
            } else {
                itemConfig.setPdptype(PdpType.fromStringValue(pdpType));
            }
            list.add(itemConfig);
        }
        return list;
    }

    /**
     * 分割APN字符串
     *
     * @param apnConfig 待分割的字符串
     * @return 分割后的数组列表
     */
    private ArrayList<String> splitApnString(String apnConfig, String ipv6apnConfig) {
        // Merges the two records into one 26-entry list: ipv4 fields at 0..12 and ipv6 fields at
        // 13..25, in SerialInApnString order.
        ArrayList<String> strings = splitSingleApnString(apnConfig);
        ArrayList<String> ipv6strings = splitSingleApnString(ipv6apnConfig);
        for (int i = 0; i < 13; i++) {
            // Inserting at i + 13 appends, because the ipv4 list always has exactly 13 entries
            // before this loop.
            strings.add(i + 13, ipv6strings.get(i));
        }
        String fullName = strings.get(SerialInApnString.ProfileName.ordinal());
        // A blank ipv4 profile name is replaced by the ipv6 name, read 13 positions further on.
        if ((fullName == null) || (fullName.length() == 0)) {
            fullName = strings.get(SerialInApnString.ProfileName.ordinal() + 13);
            strings.set(SerialInApnString.ProfileName.ordinal(), fullName);
        }
        return strings;
    }

    /**
     * 按"($)"把单条APN字符串分成13个字段，缺少的字段补空串
     */
    private ArrayList<String> splitSingleApnString(String apnConfig) {
        // Capacity 26 leaves room for splitApnString to append the 13 ipv6 fields without growing
        // the list.
        ArrayList<String> strings = new ArrayList<>(26);
        if ((apnConfig != null) && (apnConfig.length() > 0)) {
            // The limit of 13 keeps any extra "($)" inside the last field; "a($)b" gives "a", "b"
            // and eleven "" entries.
            String[] strs = apnConfig.split("\\(\\$\\)", 13);
            for (int i = 0; i < 13; i++) {
                if (i >= strs.length) {
                    strings.add(i, "");
                } else {
                    strings.add(i, strs[i]);
                }
            }
        } else {
            // A null or empty record becomes 13 empty strings, so every ordinal lookup on the
            // result is in range.
            for (int i = 0; i < 13; i++) {
                strings.add(i, "");
            }
        }
        return strings;
    }

    public String getAPN_config0() {
        return APN_config0;
    }

    public String getAPN_config1() {
        return APN_config1;
    }

    public String getAPN_config10() {
        return APN_config10;
    }

    public String getAPN_config11() {
        return APN_config11;
    }

    public String getAPN_config12() {
        return APN_config12;
    }

    public String getAPN_config13() {
        return APN_config13;
    }

    public String getAPN_config14() {
        return APN_config14;
    }

    public String getAPN_config15() {
        return APN_config15;
    }

    public String getAPN_config16() {
        return APN_config16;
    }

    public String getAPN_config17() {
        return APN_config17;
    }

    public String getAPN_config18() {
        return APN_config18;
    }

    public String getAPN_config19() {
        return APN_config19;
    }

    public String getAPN_config2() {
        return APN_config2;
    }

    public String getAPN_config3() {
        return APN_config3;
    }

    public String getAPN_config4() {
        return APN_config4;
    }

    public String getAPN_config5() {
        return APN_config5;
    }

    public String getAPN_config6() {
        return APN_config6;
    }

    public String getAPN_config7() {
        return APN_config7;
    }

    public String getAPN_config8() {
        return APN_config8;
    }

    public String getAPN_config9() {
        return APN_config9;
    }

    public String[] getApn_auto_config() {
        if (apn_auto_config.length() != 0) {
            // String.split drops trailing empty strings but keeps inner ones: "a||b||" gives two
            // entries, and "a||||b" gives "a", "" and "b".
            return apn_auto_config.split("\\|\\|");
        }
        else {
            return null;
        }
    }

    public OperateMode getApn_mode() {
        return apn_mode;
    }

    public String getCurrent_index() {
        return Current_index;
    }

    public String getIpv6_APN_config0() {
        return ipv6_APN_config0;
    }

    public String getIpv6_APN_config1() {
        return ipv6_APN_config1;
    }

    public String getIpv6_APN_config10() {
        return ipv6_APN_config10;
    }

    public String getIpv6_APN_config11() {
        return ipv6_APN_config11;
    }

    public String getIpv6_APN_config12() {
        return ipv6_APN_config12;
    }

    public String getIpv6_APN_config13() {
        return ipv6_APN_config13;
    }

    public String getIpv6_APN_config14() {
        return ipv6_APN_config14;
    }

    public String getIpv6_APN_config15() {
        return ipv6_APN_config15;
    }

    public String getIpv6_APN_config16() {
        return ipv6_APN_config16;
    }

    public String getIpv6_APN_config17() {
        return ipv6_APN_config17;
    }

    public String getIpv6_APN_config18() {
        return ipv6_APN_config18;
    }

    public String getIpv6_APN_config19() {
        return ipv6_APN_config19;
    }

    public String getIpv6_APN_config2() {
        return ipv6_APN_config2;
    }

    public String getIpv6_APN_config3() {
        return ipv6_APN_config3;
    }

    public String getIpv6_APN_config4() {
        return ipv6_APN_config4;
    }

    public String getIpv6_APN_config5() {
        return ipv6_APN_config5;
    }

    public String getIpv6_APN_config6() {
        return ipv6_APN_config6;
    }

    public String getIpv6_APN_config7() {
        return ipv6_APN_config7;
    }

    public String getIpv6_APN_config8() {
        return ipv6_APN_config8;
    }

    public String getIpv6_APN_config9() {
        return ipv6_APN_config9;
    }

    /**
     * Same "||" split as the ipv4 version, with a null check; getIpv6_apn_auto_config, spelled
     * with a lowercase "apn", returns the unsplit string.
     */
    public String[] getIpv6_Apn_auto_config() {
        if (this.ipv6_apn_auto_config != null && ipv6_apn_auto_config.length() != 0) {
            return ipv6_apn_auto_config.split("\\|\\|");
        }
        else {
            return null;
        }
    }

    /**
     * Returns the unsplit value exactly as set, including an empty or null string.
     */
    public String getIpv6_apn_auto_config() {
        return ipv6_apn_auto_config;
    }

    public PdpType getIpv6_pdp_type() {
        return ipv6_pdp_type;
    }

    public String getIpv6_wan_apn() {
        return ipv6_wan_apn;
    }

    public String getM_profile_name() {
        return m_profile_name;
    }

    /**
     * Returns one entry per filled slot in slot order, using the same empty-slot rule as
     * getManualProfiles.
     */
    public List<String> getManualProfileName() {
        List<String> list = new ArrayList<>();
        String ipv4KeyHead = "APN_config";
        String ipv6KeyHead = "ipv6_APN_config";
        for (int i = 0; i < MAX_APN_NUM; i++) {
            String ipv4Key = ipv4KeyHead + i;
            String ipv6Key = ipv6KeyHead + i;
            String ipv4Config;
            if (ipv4Map.get(ipv4Key) != null) {
                ipv4Config = ipv4Map.get(ipv4Key);
            } else {
                ipv4Config = "";
            }
            String ipv6Config;
            if (ipv6Map.get(ipv6Key) != null) {
                ipv6Config = ipv6Map.get(ipv6Key);
            } else {
                ipv6Config = "";
            }
            if ("".equals(ipv4Config) && "".equals(ipv6Config)) {
                continue;
            }
            List<String> strings = splitApnString(ipv4Config, ipv6Config);
            // Takes field 0 of the merged list, after splitApnString has already backfilled the
            // ipv4 profile name.
            list.add(strings.get(0));
        }
        return list;
    }

    public ModemStatusCode getModem_main_state() {
        return modem_main_state;
    }

    public PdpType getPdp_type() {
        return pdp_type;
    }

    /**
     * Maps field 0 of each filled slot to that slot's full 26-entry merged list.
     */
    public HashMap<String, ArrayList<String>> getProfileHashMap() {
        HashMap<String, ArrayList<String>> hashMap = new HashMap<>();
        String ipv4KeyHead = "APN_config";
        String ipv6KeyHead = "ipv6_APN_config";
        for (int i = 0; i < MAX_APN_NUM; i++) {
            String ipv4Key = ipv4KeyHead + i;
            String ipv6Key = ipv6KeyHead + i;
            String ipv4Config;
            if (ipv4Map.get(ipv4Key) != null) {
                ipv4Config = ipv4Map.get(ipv4Key);
            } else {
                ipv4Config = "";
            }
            String ipv6Config;
            if (ipv6Map.get(ipv6Key) != null) {
                ipv6Config = ipv6Map.get(ipv6Key);
            } else {
                ipv6Config = "";
            }
            if ("".equals(ipv4Config) && "".equals(ipv6Config)) {
                continue;
            }
            ArrayList<String> strings = splitApnString(ipv4Config, ipv6Config);
            // Slots sharing the same field 0 overwrite each other, so the higher-numbered slot
            // wins.
            hashMap.put(strings.get(0), strings);
        }
        return hashMap;
    }

    public String getWan_apn() {
        return wan_apn;
    }

    public void setAPN_config0(String wan_apn) {
        // Writes both the field and ipv4Map; each slot setter does the same with its own key,
        // which must equal "APN_config" plus the slot number or the manual readers will not find
        // it.
        this.APN_config0 = wan_apn;
        ipv4Map.put("APN_config0", wan_apn);
    }

    public void setAPN_config1(String wan_apn) {
        this.APN_config1 = wan_apn;
        ipv4Map.put("APN_config1", wan_apn);
    }

    public void setAPN_config10(String wan_apn) {
        this.APN_config10 = wan_apn;
        ipv4Map.put("APN_config10", wan_apn);
    }

    public void setAPN_config11(String wan_apn) {
        this.APN_config11 = wan_apn;
        ipv4Map.put("APN_config11", wan_apn);
    }

    public void setAPN_config12(String wan_apn) {
        this.APN_config12 = wan_apn;
        ipv4Map.put("APN_config12", wan_apn);
    }

    public void setAPN_config13(String wan_apn) {
        this.APN_config13 = wan_apn;
        ipv4Map.put("APN_config13", wan_apn);
    }

    public void setAPN_config14(String wan_apn) {
        this.APN_config14 = wan_apn;
        ipv4Map.put("APN_config14", wan_apn);
    }

    public void setAPN_config15(String wan_apn) {
        this.APN_config15 = wan_apn;
        ipv4Map.put("APN_config15", wan_apn);
    }

    public void setAPN_config16(String wan_apn) {
        this.APN_config16 = wan_apn;
        ipv4Map.put("APN_config16", wan_apn);
    }

    public void setAPN_config17(String wan_apn) {
        this.APN_config17 = wan_apn;
        ipv4Map.put("APN_config17", wan_apn);
    }

    public void setAPN_config18(String wan_apn) {
        this.APN_config18 = wan_apn;
        ipv4Map.put("APN_config18", wan_apn);
    }

    public void setAPN_config19(String wan_apn) {
        this.APN_config19 = wan_apn;
        ipv4Map.put("APN_config19", wan_apn);
    }

    public void setAPN_config2(String wan_apn) {
        this.APN_config2 = wan_apn;
        ipv4Map.put("APN_config2", wan_apn);
    }

    public void setAPN_config3(String wan_apn) {
        this.APN_config3 = wan_apn;
        ipv4Map.put("APN_config3", wan_apn);
    }

    public void setAPN_config4(String wan_apn) {
        this.APN_config4 = wan_apn;
        ipv4Map.put("APN_config4", wan_apn);
    }

    public void setAPN_config5(String wan_apn) {
        this.APN_config5 = wan_apn;
        ipv4Map.put("APN_config5", wan_apn);
    }

    public void setAPN_config6(String wan_apn) {
        this.APN_config6 = wan_apn;
        ipv4Map.put("APN_config6", wan_apn);
    }

    public void setAPN_config7(String wan_apn) {
        this.APN_config7 = wan_apn;
        ipv4Map.put("APN_config7", wan_apn);
    }

    public void setAPN_config8(String wan_apn) {
        this.APN_config8 = wan_apn;
        ipv4Map.put("APN_config8", wan_apn);
    }

    public void setAPN_config9(String wan_apn) {
        this.APN_config9 = wan_apn;
        ipv4Map.put("APN_config9", wan_apn);
    }

    public void setApn_auto_config(String apn_auto_config) {
        // Stored raw; getApn_auto_config splits it on "||" each time it is called.
        this.apn_auto_config = apn_auto_config;
    }

    public void setApn_mode(String wan_apn) {
        // The string is parsed into an OperateMode, and toApnConfigInformation later converts that
        // enum's name into an ApnModeType.
        this.apn_mode = OperateMode.fromStringValue(wan_apn);
    }

    public void setCurrent_index(String wan_apn) {
        this.Current_index = wan_apn;
    }

    public void setIpv6_APN_config0(String ipv6_APN_config0) {
        // Mirrors the value into ipv6Map under "ipv6_APN_config0"; the ipv6 slot setters all
        // follow this pattern with their own slot numbers.
        this.ipv6_APN_config0 = ipv6_APN_config0;
        ipv6Map.put("ipv6_APN_config0", ipv6_APN_config0);
    }

    public void setIpv6_APN_config1(String ipv6_APN_config1) {
        this.ipv6_APN_config1 = ipv6_APN_config1;
        ipv6Map.put("ipv6_APN_config1", ipv6_APN_config1);
    }

    public void setIpv6_APN_config10(String ipv6_APN_config10) {
        this.ipv6_APN_config10 = ipv6_APN_config10;
        ipv6Map.put("ipv6_APN_config10", ipv6_APN_config10);
    }

    public void setIpv6_APN_config11(String ipv6_APN_config11) {
        this.ipv6_APN_config11 = ipv6_APN_config11;
        ipv6Map.put("ipv6_APN_config11", ipv6_APN_config11);
    }

    public void setIpv6_APN_config12(String ipv6_APN_config12) {
        this.ipv6_APN_config12 = ipv6_APN_config12;
        ipv6Map.put("ipv6_APN_config12", ipv6_APN_config12);
    }

    public void setIpv6_APN_config13(String ipv6_APN_config13) {
        this.ipv6_APN_config13 = ipv6_APN_config13;
        ipv6Map.put("ipv6_APN_config13", ipv6_APN_config13);
    }

    public void setIpv6_APN_config14(String ipv6_APN_config14) {
        this.ipv6_APN_config14 = ipv6_APN_config14;
        ipv6Map.put("ipv6_APN_config14", ipv6_APN_config14);
    }

    public void setIpv6_APN_config15(String ipv6_APN_config15) {
        this.ipv6_APN_config15 = ipv6_APN_config15;
        ipv6Map.put("ipv6_APN_config15", ipv6_APN_config15);
    }

    public void setIpv6_APN_config16(String ipv6_APN_config16) {
        this.ipv6_APN_config16 = ipv6_APN_config16;
        ipv6Map.put("ipv6_APN_config16", ipv6_APN_config16);
    }

    public void setIpv6_APN_config17(String ipv6_APN_config17) {
        this.ipv6_APN_config17 = ipv6_APN_config17;
        ipv6Map.put("ipv6_APN_config17", ipv6_APN_config17);
    }

    public void setIpv6_APN_config18(String ipv6_APN_config18) {
        this.ipv6_APN_config18 = ipv6_APN_config18;
        ipv6Map.put("ipv6_APN_config18", ipv6_APN_config18);
    }

    public void setIpv6_APN_config19(String ipv6_APN_config19) {
        this.ipv6_APN_config19 = ipv6_APN_config19;
        ipv6Map.put("ipv6_APN_config19", ipv6_APN_config19);
    }

    public void setIpv6_APN_config2(String ipv6_APN_config2) {
        this.ipv6_APN_config2 = ipv6_APN_config2;
        ipv6Map.put("ipv6_APN_config2", ipv6_APN_config2);
    }

    public void setIpv6_APN_config3(String ipv6_APN_config3) {
        this.ipv6_APN_config3 = ipv6_APN_config3;
        ipv6Map.put("ipv6_APN_config3", ipv6_APN_config3);
    }

    public void setIpv6_APN_config4(String ipv6_APN_config4) {
        this.ipv6_APN_config4 = ipv6_APN_config4;
        ipv6Map.put("ipv6_APN_config4", ipv6_APN_config4);
    }

    public void setIpv6_APN_config5(String ipv6_APN_config5) {
        this.ipv6_APN_config5 = ipv6_APN_config5;
        ipv6Map.put("ipv6_APN_config5", ipv6_APN_config5);
    }

    public void setIpv6_APN_config6(String ipv6_APN_config6) {
        this.ipv6_APN_config6 = ipv6_APN_config6;
        ipv6Map.put("ipv6_APN_config6", ipv6_APN_config6);
    }

    public void setIpv6_APN_config7(String ipv6_APN_config7) {
        this.ipv6_APN_config7 = ipv6_APN_config7;
        ipv6Map.put("ipv6_APN_config7", ipv6_APN_config7);
    }

    public void setIpv6_APN_config8(String ipv6_APN_config8) {
        this.ipv6_APN_config8 = ipv6_APN_config8;
        ipv6Map.put("ipv6_APN_config8", ipv6_APN_config8);
    }

    public void setIpv6_APN_config9(String ipv6_APN_config9) {
        this.ipv6_APN_config9 = ipv6_APN_config9;
        ipv6Map.put("ipv6_APN_config9", ipv6_APN_config9);
    }

    public void setIpv6_apn_auto_config(String ipv6_apn_auto_config) {
        this.ipv6_apn_auto_config = ipv6_apn_auto_config;
    }

    public void setIpv6_pdp_type(String wan_apn) {
        // Parsed through PdpType.fromStringValue, like setPdp_type; the result is stored
        // separately from the profile-level PDP types.
        this.ipv6_pdp_type = PdpType.fromStringValue(wan_apn);
    }

    public void setIpv6_wan_apn(String ipv6_wan_apn) {
        this.ipv6_wan_apn = ipv6_wan_apn;
    }

    public void setM_profile_name(String m_profile_name) {
        this.m_profile_name = m_profile_name;
    }

    public void setModem_main_state(String wan_apn) {
        // Parsed through ModemStatusCode.fromStringValue and replaces the modem_undetected
        // default.
        this.modem_main_state = ModemStatusCode.fromStringValue(wan_apn);
    }

    public void setPdp_type(String wan_apn) {
        this.pdp_type = PdpType.fromStringValue(wan_apn);
    }

    public void setWan_apn(String wan_apn) {
        this.wan_apn = wan_apn;
    }

    /**
     * Builds the ApnProfile that describes the whole setting: the current index comes from
     * calculateIndex, the auto list from the two auto strings, and the manual list from the slot
     * maps.
     */
    public ApnProfile toApnConfigInformation() {
        // Relies on ApnModeType.fromStringValue accepting the constant names of OperateMode, such
        // as auto and manual.
        ApnModeType apnModeType = ApnModeType.fromStringValue(getApn_mode().name());
        PdpType pdptype = getPdp_type();
        // In manual mode this scans the slots once through getManualProfiles, and the next lines
        // scan them again to build the returned list.
        String profileIndex = calculateIndex();
        List<APNConfigItem> autoProfile = getAutoProfiles();
        List<APNConfigItem> manualProfile = getManualProfiles();
        return new ApnProfile(apnModeType, pdptype, profileIndex, autoProfile, manualProfile);
    }
}
