/*
 * Holds a MAC address and a record list, where each Record is one row's title, time and summary
 * text.
 */
package com.talletia.linkpro.ui.tool.wlanprotect;

import java.util.ArrayList;
import java.util.List;

public class WlanProtectRecordInfo {
    public List<Record> mRecordinfors = new ArrayList<>();
    public String mMacAddr;

    public static class Record {
        public String title;
        public String time;
        public String summary;
    }
}
