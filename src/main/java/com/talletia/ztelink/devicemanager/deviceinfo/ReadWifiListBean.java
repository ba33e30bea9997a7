/*
 * Wraps a list of scanned Wi-Fi networks, one ApBridgeWifiScanListDTO per network found. Each
 * entry holds plain strings, and the outer bean only holds and hands back the list, without
 * sorting, filtering or merging entries.
 */
package com.talletia.ztelink.devicemanager.deviceinfo;

public class ReadWifiListBean {
    /**
     * Starts as an empty ArrayList, so a reader gets an empty list rather than null until a setter
     * runs; the setter stores the given list as is, null included, with no copy.
     */
    private java.util.List<ApBridgeWifiScanListDTO> ap_bridge_wifi_scan_list = new java.util.ArrayList<>();


    public java.util.List<ApBridgeWifiScanListDTO> getAp_bridge_wifi_scan_list() {
        return ap_bridge_wifi_scan_list;
    }

    public void setAp_bridge_wifi_scan_list(java.util.List<ApBridgeWifiScanListDTO> ap_bridge_wifi_scan_list) {
        this.ap_bridge_wifi_scan_list = ap_bridge_wifi_scan_list;
    }

    /**
     * One scanned network, with five string fields kept exactly as given; none is parsed, so band
     * and signal level stay text and each may be null.
     */
    public static class ApBridgeWifiScanListDTO {
        private String authmode;
        private String band;
        private String encryption;
        /**
         * A string rather than a number, so any ordering by signal strength has to convert it
         * first.
         */
        private String rssi_level;
        private String ssid;

        public String getAuthmode() {
            return authmode;
        }

        public void setAuthmode(String authmode) {
            this.authmode = authmode;
        }

        public String getBand() {
            return band;
        }

        public void setBand(String band) {
            this.band = band;
        }

        public String getEncryption() {
            return encryption;
        }

        public void setEncryption(String encryption) {
            this.encryption = encryption;
        }

        public String getRssi_level() {
            return rssi_level;
        }

        public void setRssi_level(String rssi_level) {
            this.rssi_level = rssi_level;
        }

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }
    }
}
