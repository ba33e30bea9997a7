/*
 * Pairs one MAC address string with a list of time limits, and that list starts empty rather than
 * null.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

import java.util.ArrayList;
import java.util.List;

public class ParentControlInfo {
    public String mMacAddr;

    public static class Limit {
        public String startTime;
        public String endTime;
        public String week;
        public String enabled;
        /**
         * Starts false, while the string fields start null.
         */
        public boolean isDeleteCheck = false;
    }

    public List<Limit> mLimitList = new ArrayList<>();
}
