/*
 * Holds a MAC filter setup: an integer mode plus four lists of MAC/host-name items. Each
 * constructed MACFilterItem also records itself in one static map shared by every instance. A
 * later item with the same MAC replaces the earlier host name in that map.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientMACFilterInfo {

    /**
     * The MACFilterItem constructor writes each new MAC/host-name pair here.
     */
    private static Map<String, String> hostNameMap = new HashMap<String, String>();
    public static final int FILTER_MODE_DENY = 2;
    public static final int FILTER_MODE_ALLOW = 1;
    public static final int FILTER_MODE_DISABLED = 0;


    public static class MACFilterItem {

        public String mHostName;
        public String mMAC;

        public MACFilterItem(String macAddress, String hostName) {
            this.mMAC = macAddress;
            this.mHostName = hostName;
            //write to map
            hostNameMap.put(mMAC, mHostName);
        }

        @Override
        public boolean equals(@Nullable Object mFilterItem) {
            if (mFilterItem == null) return false;
            if (!(mFilterItem instanceof MACFilterItem)) return false;

            MACFilterItem item = (MACFilterItem) mFilterItem;
            boolean result = true;
            // Items are equal only when host name and MAC both match, and two nulls count as a
            // match; hashCode uses the same two fields.
            result = result && (mHostName != null ? mHostName.equals(item.mHostName) : item.mHostName == null);
            result = result && (mMAC != null ? mMAC.equals(item.mMAC) : item.mMAC == null);
            return result;
        }

        @Override
        public int hashCode() {
            int hash = mHostName != null ? mHostName.hashCode() : 0;
            // E.g. when both fields are null, the hash is 31 * 0 + 0 = 0.
            hash = 31 * hash + (mMAC != null ? mMAC.hashCode() : 0);
            return hash;
        }

        /**
         * Returns the static map itself, not a per-item view.
         */
        public Map<String, String> getHostNameMap() {
            return hostNameMap;
        }

        public String getHostname() {
            return mHostName;
        }

        public String getMac() {
            return mMAC;
        }

    }

    /**
     * Starts at 2, the value of FILTER_MODE_DENY.
     */
    public int filterMode = 2;
    public List<MACFilterItem> mBlackList = new ArrayList<MACFilterItem>();
    public List<MACFilterItem> mRenameBlackList = new ArrayList<>();
    public List<MACFilterItem> mWhiteList = new ArrayList<MACFilterItem>();
    public List<MACFilterItem> mRenameWhiteList = new ArrayList<>();

}
