/*
 * Turns a diagnosis result into a message for the user, resolving every text through getString on
 * the passed FaultDetectionWlan. Three error IDs mean the same thing whatever the category, so
 * they are checked first. After that the failed-state category picks the table: "01" is split
 * further by diagnosis type 1 to 7, and "04" covers wireless card, radio and SSID faults. An
 * unmatched ID in a known table falls back to that table's generic exception text, and an
 * unmatched category or diagnosis type gives an empty string.
 */
package com.talletia.homerouter.module.netWorkOptimization;

import com.talletia.homegatewayrouter.R;

public class ErrorMsg {

    /**
     * The early checks call "-1".equals(errorID), so they cope with a null ID, but a switch on a
     * null String throws NullPointerException. Callers that reach category "01" with diagType 1 or
     * 7, or category "04", must therefore pass a non-null errorID.
     */
    public static String getErrorMsg(int diagType, String failedStateCategory, String errorID, FaultDetectionWlan faultDetectionWlan) {
        // These codes win over category and diagnosis type, so errorID "-2" gives the
        // network-interruption text even with category "04".
        if ("-1".equals(errorID)) {
            return faultDetectionWlan.getString(R.string.equipment_is_busy);
        } else if ("-2".equals(errorID)) {
            return faultDetectionWlan.getString(R.string.network_interruption);
        } else if ("-32023".equals(errorID)) {  //不同用户不能同时操作自检任务
            return faultDetectionWlan.getString(R.string.hrouter_app_user_self_test_task_conflict);
        }

        // In category "01" the same errorID means different things per diagType: "0001" is an
        // unplugged WAN for type 1 but an unreachable uplink gateway for type 2.
        if ("01".equals(failedStateCategory)) {
            if (diagType == 1) {
                switch (errorID) {
                    case "0001":
                        return faultDetectionWlan.getString(R.string.hrouter_wan_unplugged);
                    case "0002":
                        return faultDetectionWlan.getString(R.string.hrouter_ppp_authentication_failed);
                    case "0003":
                        return faultDetectionWlan.getString(R.string.hrouter_ppp_did_not_respond);
                    case "0004":
                        return faultDetectionWlan.getString(R.string.hrouter_dhcp_failed_to_get_the_address);
                    case "0005":
                        return faultDetectionWlan.getString(R.string.hrouter_dhcp_failed_to_connect_the_address);
                    default:
                        // Unknown WAN codes are still reported, as the unknown-error prefix, then
                        // the WAN exception string, then the raw ID and ")". For errorID "0009"
                        // the text ends in "0009)".
                        return "未知错误（" + faultDetectionWlan.getString(R.string.hrouter_string_wan_connection_exception) + errorID + ")";
                }
            } else if (diagType == 2) {
                // Types 2, 3 and 4 recognise only "0001". Any other ID gets a generic text for
                // that check, and unlike types 1 and 7 the ID itself is not shown.
                if ("0001".equals(errorID)) {
                    return faultDetectionWlan.getString(R.string.hrouter_uplink_gateway_fails);
                } else {
                    return faultDetectionWlan.getString(R.string.hrouter_string_ping_exception);
                }
            } else if (diagType == 3) {
                if ("0001".equals(errorID)) {
                    return faultDetectionWlan.getString(R.string.hrouter_ip_impassability);
                } else {
                    return faultDetectionWlan.getString(R.string.hrouter_string_ping_exception);
                }
            } else if (diagType == 4) {
                if ("0001".equals(errorID)) {
                    return faultDetectionWlan.getString(R.string.hrouter_domain_impassability);
                } else {
                    return faultDetectionWlan.getString(R.string.hrouter_string_router_ping_domain_exception);
                }
            } else if (diagType == 5) {
                // Types 5 and 6 match IDs from "1001" up. Type 6 knows only "1002", so "1001"
                // there falls to the generic DHCP text.
                if ("1001".equals(errorID)) {
                    return faultDetectionWlan.getString(R.string.hrouter_blacklist_or_parental_control);
                } else if ("1002".equals(errorID)) {
                    return faultDetectionWlan.getString(R.string.hrouter_black_list_or_filter_url);
                } else {
                    return faultDetectionWlan.getString(R.string.hrouter_string_firewall_exception);
                }
            } else if (diagType == 6) {
                if ("1002".equals(errorID)) {
                    return faultDetectionWlan.getString(R.string.hrouter_address_pool_is_full_and_misconfigured);
                } else {
                    return faultDetectionWlan.getString(R.string.hrouter_string_dhcp_exception);
                }
            } else if (diagType == 7) {
                switch (errorID) {
                    case "1001":
                        return faultDetectionWlan.getString(R.string.hrouter_internal_address_conflict);
                    case "1002":
                        return faultDetectionWlan.getString(R.string.hrouter_uplink_device_address_conflict);
                    case "1003":
                        return faultDetectionWlan.getString(R.string.hrouter_lan_address_conflict);
                    default:
                        return "未知错误（" + faultDetectionWlan.getString(R.string.hrouter_string_address_exception) + errorID + ")";
                }
            }
        } else if ("04".equals(failedStateCategory)) {
            // Category "04" ignores diagType. IDs "0001" to "0009" and "0016" cover card, radio
            // and SSID state, "1010" to "1015" cover black/white lists and compatibility, and any
            // other ID gets the wireless-exception text with the ID appended.
            switch (errorID) {
                case "0001":
                    return faultDetectionWlan.getString(R.string.hrouter_2g_wireless_network_card_abnormal);
                case "0002":
                    return faultDetectionWlan.getString(R.string.hrouter_5g_wireless_network_card_abnormal);
                case "0003":
                    return faultDetectionWlan.getString(R.string.hrouter_2g_and_5G_wireless_network_card_abnormal);
                case "0004":
                    return faultDetectionWlan.getString(R.string.hrouter_2g_radio_frequency_is_not_turned_on);
                case "0005":
                    return faultDetectionWlan.getString(R.string.hrouter_5G_radio_frequency_is_not_turned_on);
                case "0006":
                    return faultDetectionWlan.getString(R.string.hrouter_2g_and_5G_radio_frequency_is_not_turned_on);
                case "0007":
                    return faultDetectionWlan.getString(R.string.hrouter_ssid1_is_not_turned_on);
                case "0008":
                    return faultDetectionWlan.getString(R.string.hrouter_ssid5_is_not_turned_on);
                case "0009":
                    return faultDetectionWlan.getString(R.string.hrouter_ssid1_adn_ssid5_is_not_turned_on);
                case "0016":
                    return faultDetectionWlan.getString(R.string.hrouter_wifi_enable_case_error);
                case "1010":
                    return faultDetectionWlan.getString(R.string.hrouter_ssid1_is_configured_with_wireless_black_and_white_list);
                case "1011":
                    return faultDetectionWlan.getString(R.string.hrouter_ssid5_is_configured_with_wireless_black_and_white_list);
                case "1012":
                    return faultDetectionWlan.getString(R.string.hrouter_ssid1_and_ssid5_is_configured_with_wireless_black_and_white_list);
                case "1013":
                    return faultDetectionWlan.getString(R.string.hrouter_2g_does_not_enable_wifi_compatibility);
                case "1014":
                    return faultDetectionWlan.getString(R.string.hrouter_5G_does_not_enable_wifi_compatibility);
                case "1015":
                    return faultDetectionWlan.getString(R.string.hrouter_2g_and_5G_does_not_enable_wifi_compatibility);
                default:
                    return "未知错误（" + faultDetectionWlan.getString(R.string.hrouter_router_wireless_exception) + errorID + ")";
            }
        }

        // Reached for a category other than "01" or "04", or for category "01" with a diagType
        // outside 1 to 7, so callers get an empty message, not null.
        return "";
    }
}
